package com.melvonor.melvonor.endpoint.contactmap

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.contactmap.adapter.ContactPagerAdapter
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.melvonor.melvonor.utils.config.ContactConfig
import com.melvonor.melvonor.utils.wrapper.LoginWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class ContactMapFragment : Fragment(), GoogleMap.OnMapClickListener,
    ViewPager.OnPageChangeListener, ViewPager.PageTransformer, OnMapReadyCallback {

    private var adapter: ContactPagerAdapter? = null
    private var app: Config? = null

    private var coordinatorLayout: CoordinatorLayout? = null
    private var viewPager: ViewPager? = null
    private var viewPagerPostion: Int = 0
    private var itemSelected: Boolean = false
    private var mapFragment: SupportMapFragment? = null
    private var googleMap: GoogleMap? = null
    private val coor = mutableListOf<LatLng>()
    private val coorPages = mutableListOf<Int>()
    private val markers: MutableList<MarkerOptions> = mutableListOf()

    companion object {
        private const val POSITION = "position"
        private const val TAG = "ContactMap"
        fun newInstance(): ContactMapFragment {
            return ContactMapFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A retained instance keeps coor, markers and itemSelected across configuration changes,
        // so they are reset here and rebuilt for the new map after a rotation.
        setRetainInstance(true)
        val rootView = inflater.inflate(R.layout.fragment_contactmap, container, false)

        val config = rootView.context.applicationContext as Config
        adapter = ContactPagerAdapter(config, this)
        app = config
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment?
        itemSelected = false
        coor.clear()
        markers.clear()
        coorPages.clear()
        mapFragment?.getMapAsync(this)

        coordinatorLayout = rootView.findViewById(R.id.coordinator_map)
        // Restores the pager page saved in onSaveInstanceState. It falls back to the first page.
        viewPagerPostion = savedInstanceState?.let { it.getInt(POSITION) } ?: 0

        viewPager = rootView.findViewById<ViewPager>(R.id.viewpager_contact)
        viewPager!!.addOnPageChangeListener(this)
        requireActivity().runOnUiThread {
            Tools.removeToolbar(this)
            // Padding and margin are raw pixels. Together with clipToPadding = false, the side
            // padding lets neighbouring cards show at the edges.
            viewPager!!.setPadding(70, 0, 70, 0)
            viewPager!!.pageMargin = 20
            viewPager!!.adapter = adapter
            viewPager!!.clipToPadding = false
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The jump is posted 50 ms later so the adapter set in onCreateView is in place first. A
        // page change then reaches onPageSelected, which moves the camera.
        Handler().postDelayed({ viewPager?.setCurrentItem(viewPagerPostion, true) }, 50)
    }

    override fun onStart() {
        super.onStart()
        mapFragment?.onStart()
    }

    override fun onResume() {
        super.onResume()
        coordinatorLayout?.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(POSITION, viewPagerPostion)
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        mapFragment?.onStop()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        context?.let {
            inflater.inflate(if (LoginWrapper().getLoginStatus(it)) R.menu.menu_private else R.menu.menu_public, menu)
        }
        menu.findItem(R.id.action_search).isVisible = false
    }

    override fun onMapClick(latLng: LatLng) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        viewPager?.setCurrentItem(position, false)
        viewPagerPostion = position

        // coor lists only contacts that have a latLng, and coorPages holds the pager page of each
        // entry. Pages without coordinates leave the camera where it is. The catch covers a short
        // coor, including an empty one before the map is ready.
        Handler().postDelayed({
            try {
                val index = coorPages.indexOf(position)
                if (index >= 0) zoomIn(coor[index])
            } catch (e: IndexOutOfBoundsException) {
                e.printStackTrace()
            }
        }, 200)
    }

    override fun transformPage(view: View, position: Float) {
    }

    private fun zoomIn(position: LatLng?) {
        // Center the camera on the position (if any) at a fixed zoom level

        val cp = CameraPosition.Builder()
        position?.let {
            cp.target(position)
        }
        // Zoom is always 17. With a null position no target is set.
        cp.zoom(17f)
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cp.build()))
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Markers are added once per view; onCreateView resets them so a recreated map gets its own.
        if (!itemSelected) {
            itemSelected = true
            this.googleMap = googleMap

            // Bottom padding equal to the pager height centres the camera in the area above the
            // cards. The padding is 0 if the pager has not been laid out yet.
            googleMap.setPadding(0, 0, 0,
                viewPager!!.height) // Padding (left, top, right, bottom)

            val contacts = ContactConfig(requireContext()).getContacts()
            for (i in contacts.indices) {
                val latlng = contacts[i].latLng
                if (latlng != null) {
                    val marker = MarkerOptions()
                        .position(latlng)
                        .title(contacts[i].campus)
                    markers.add(marker)
                    googleMap.addMarker(marker)
                    coor.add(latlng)
                    coorPages.add(i)
                }

            }

            // A restored page without coordinates leaves the camera where it is.
            val index = coorPages.indexOf(viewPagerPostion)
            if (index >= 0) zoomIn(coor[index])
            googleMap.setOnMarkerClickListener { marker ->
                Handler().postDelayed({
                    // Move camera & Show new zoom after clicking on a marker
                    zoomIn(marker.position)
                    googleMap.animateCamera(
                        CameraUpdateFactory.newCameraPosition(
                            CameraPosition.Builder().target(marker.position).zoom(17f).build()
                        )
                    )
                    // markers, coor and coorPages share indexes, so a marker is matched back to its
                    // pager page by position. If several markers share a position, the last match wins.
                    for (i in markers.indices) {
                        if (markers[i].position == marker.position) {
                            if (viewPager!!.currentItem != coorPages[i]) {
                                viewPager!!.setCurrentItem(coorPages[i], true)
                            }
                        }
                    }

                }, 10)
                // Returning true consumes the click, so the map skips its default info window and
                // camera move.
                true
            }
        }
    }
}
