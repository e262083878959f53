/*
 * Shows one onboarding page inside a pager, choosing a layout from the pageType of the
 * OnBoardingPage passed in its arguments: a presentation, a switch-driven function page, a
 * single-choice list or a multi-choice list, with any other type shown as a presentation. List
 * pages load their choices in one of two ways: at once from onGetDataLocal, or through a Retrofit
 * call built by onGetDataFromUrl. That call reports back to this fragment as its own Callback, and
 * fromT turns the response body into choices. The choices are drawn as radio buttons or check
 * boxes inside a ScrollView placed in contentContainerView, and each user change is passed to
 * onSetData. Missing arguments give an empty view, and failed or empty loads give an error message
 * in the container; newInstance must set the callbacks before the view is created.
 */
package com.melvonor.melvonor.onboarding

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.melvonor.melvonor.R
import com.melvonor.melvonor.endpoint.EndpointInterface
import com.melvonor.melvonor.kotlin.extension.isNotNullOrBlank
import com.melvonor.melvonor.login.utils.LoginTools
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnGetDataLocal
import com.melvonor.melvonor.onboarding.impl.OnSetData
import com.melvonor.melvonor.onboarding.model.OnBoardingPage
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType
import com.melvonor.melvonor.onboarding.model.OnBoardingPref
import com.melvonor.melvonor.utils.NetworkUtils
import com.melvonor.melvonor.utils.Tools
import com.melvonor.melvonor.utils.config.Config
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.textview.MaterialTextView
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import java.util.concurrent.TimeUnit

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * T is the response body type of the network call, shared with OnGetDataFromUrl<T> and
 * OnBoardingPage<T>; implementing Callback<T> lets list pages enqueue their call with this
 * fragment as the receiver.
 */
@Suppress("TooManyFunctions", "MagicNumber")
class OnBoardingFragment<T : Any?> : Fragment(), Callback<T> {
    /**
     * When non-null, list pages read their choices from it and never build a network call; the
     * function switch also reads its pref from it.
     */
    var onGetDataLocal: OnGetDataLocal? = null
    /**
     * Network source for list pages: get supplies the Call, fromT converts the response body into
     * prefs, and fail supplies the text shown by setError.
     */
    var onGetDataFromUrl: OnGetDataFromUrl<T>? = null
    /**
     * Receives every pref the user changes; the list handlers call it with !!, so it must be set
     * whenever a list page is shown.
     */
    var onSetData: OnSetData? = null

    private var onBoardingPage: OnBoardingPage<T>? = null
    /**
     * Parallel to the prefs list of the multi-choice page: index i holds the box for pref i, which
     * is what lets the click listener lock or unlock boxes by index.
     */
    private val checkBoxes: ArrayList<CheckBox> = arrayListOf()
    /**
     * Assigned only by the two list-page builders and stays null for presentation and function
     * pages, where onResponse and setError then change nothing.
     */
    private var contentContainerView: CardView? = null
    /**
     * Running number of checked boxes on the multi-choice page; it starts at 0 because every box
     * is created unchecked.
     */
    private var checkedItem: Int = 0
    /**
     * Id of the radio button that was checked before the current click, or -1 for none; read by
     * the second-click uncheck logic.
     */
    private var lastCheckedId = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Without arguments neither the page nor the pager id can be read, so an empty placeholder
        // view is returned and the problem is recorded instead of throwing.
        return if (arguments == null) {
            View(context).also {
                Firebase.crashlytics.recordException(NullPointerException("The method `getArguments()` return a null object reference."))
            }
        } else {
            val viewPagerId = requireArguments().getInt(ARG_VIEW_PAGER_ID)
            // The page is built only while the hosting activity still contains the pager view
            // whose id was stored by newInstance; otherwise the else branch returns an empty view.
            if (activity != null && requireActivity().findViewById<View>(viewPagerId) != null) {
                // getParcelable returns null when the key is absent, which leads to the Elvis
                // branch below.
                @Suppress("UNCHECKED_CAST")
                onBoardingPage = requireArguments().getParcelable(ARG_SECTION_ONBOARDING)
                onBoardingPage?.let {
                    // Picks the builder from the page type; an unlisted type falls back to the
                    // presentation layout.
                    when (it.pageType) {
                        OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF ->
                            createListSimpleChoicePref(inflater, container)
                        OnBoardingPageType.LIST_MULTI_CHOICES_PREF ->
                            createListMultiChoicesPref(inflater, container)
                        OnBoardingPageType.PRESENTATION -> createPresentation(inflater, container)
                        OnBoardingPageType.FUNC_PREF -> createFuncPref(inflater, container)
                        else -> {
                            createPresentation(inflater, container)
                        }
                    }
                } ?: View(context).also {
                    // Reached only when the parcelable page is missing from the arguments.
                    Firebase.crashlytics.recordException(NullPointerException("The method `getArguments().getParcelable(ARG_SECTION_ONBOARDING)` return a null object reference."))
                }
            } else {
                Firebase.crashlytics.recordException(
                    NullPointerException(
                        "The method `getActivity()` or " +
                            "`getActivity().findViewById($viewPagerId)` return a null object reference."
                    )
                )
                // Returned after recording, so the pager still gets a view for this position.
                View(context)
            }
        }
    }

    override fun onResponse(call: Call<T>, response: Response<T>) {
        // The handling is posted to the main looper with a delay of 0 ms, so it runs on the main
        // thread as a later message, after whatever is running now; the view changes below depend
        // on that.
        Handler(Looper.getMainLooper()).postDelayed({
            when {
                response.isSuccessful -> {
                    // Any of fromT, its receiver or the page may be null; each case leaves
                    // onBoardingPrefs null and so ends in setError.
                    val onBoardingPrefs = onGetDataFromUrl?.fromT(
                        onBoardingPage?.sharedPrefFile,
                        onBoardingPage?.sharedPrefEntry,
                        response.body()
                    )
                    // A null or empty result shows the error with no message, so the text comes
                    // from fail(null).
                    if (onBoardingPrefs.isNullOrEmpty()) {
                        setError()
                    } else {
                        // Only list pages issue a call, so the presentation and function branches
                        // have nothing to add.
                        when (onBoardingPage?.pageType) {
                            OnBoardingPageType.LIST_SIMPLE_CHOICE_PREF ->
                                contentContainerView?.addView(setContentSimpleChoice(onBoardingPrefs))
                            OnBoardingPageType.LIST_MULTI_CHOICES_PREF ->
                                contentContainerView?.addView(setContentMultiChoice(onBoardingPrefs))
                            OnBoardingPageType.PRESENTATION, OnBoardingPageType.FUNC_PREF -> Unit
                            else -> Unit
                        }
                        // The loader is hidden here only after the choices are added; the error
                        // path hides it inside setError.
                        contentContainerView?.findViewById<View>(R.id.content_loader)?.visibility =
                            View.GONE
                    }
                }
                else -> {
                    // An unsuccessful HTTP status is recorded with the response's status message,
                    // and that same message is passed to fail for display.
                    Firebase.crashlytics.recordException(Exception(response.message()))
                    setError(response.message())
                }
            }
        }, TimeUnit.SECONDS.toMillis(0L))
    }

    /**
     * Retrofit calls this for network errors and for bodies the converter cannot parse; unlike
     * onResponse, it calls setError directly without posting to the main looper.
     */
    override fun onFailure(call: Call<T>, throwable: Throwable) {
        Firebase.crashlytics.recordException(throwable)
        setError(throwable.message)
    }

    private fun createListSimpleChoicePref(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // Inflated without attaching; the pager adds the returned view itself.
        val rootView = inflater
            .inflate(R.layout.fragment_onboarding_list_choice_pref, container, false).apply {
                // Must be assigned before any loading starts, because both the local branch and
                // the network callbacks add their views into it.
                contentContainerView = findViewById(R.id.content_container)
                onBoardingPage?.let { page ->
                    findViewById<TextView>(R.id.type).text = page.type
                    findViewById<TextView>(R.id.title).text = page.title
                    when {
                        page.description.isNotNullOrBlank() -> {
                            findViewById<TextView>(R.id.description).text = page.description
                        }
                        else -> {
                            findViewById<TextView>(R.id.description).visibility = View.GONE
                        }
                    }
                    // A logo of 0 is taken to mean the page has no image, and the view is hidden.
                    when (page.logo) {
                        0 -> findViewById<ImageView>(R.id.logo).visibility = View.GONE
                        else -> findViewById<ImageView>(R.id.logo).setImageResource(page.logo)
                    }
                    // The local source wins whenever it is set; the network branch is used only
                    // without it.
                    if (onGetDataLocal != null) {
                        // fromList is tried first, and fromHashMap only when fromList returns
                        // null; a null from both yields an empty radio group, not an error.
                        val onBoardingPrefs =
                            onGetDataLocal!!.fromList(
                                page.sharedPrefFile,
                                page.sharedPrefEntry
                            )
                                ?: kotlin.run {
                                    onGetDataLocal!!.fromHashMap(
                                        page.sharedPrefFile,
                                        page.sharedPrefEntry
                                    )
                                }
                        contentContainerView?.findViewById<View>(R.id.content_loader)?.visibility =
                            View.GONE
                        contentContainerView?.addView(setContentSimpleChoice(onBoardingPrefs))
                    } else {
                        // The network path requires baseUrl; without onGetDataFromUrl or a call
                        // from get() the error is shown. Retrofit also rejects a base URL that does
                        // not end with "/".
                        val baseUrl = page.baseUrl
                        // Inside apply, this is the inflated root view, so the client is built
                        // from that view's application context together with the page's pathUrl.
                        val okHttpClient =
                            NetworkUtils.client(this.context.applicationContext, page.pathUrl)
                        val endpointInterface = Retrofit.Builder()
                            .baseUrl(baseUrl!!)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()
                            .create(EndpointInterface::class.java)
                        // The Call is enqueued with this fragment as the callback, so the result
                        // arrives in onResponse or onFailure; a null onGetDataFromUrl or a null
                        // Call shows the error at once.
                        onGetDataFromUrl?.get(context.applicationContext, endpointInterface)
                            ?.enqueue(this@OnBoardingFragment) ?: setError()
                    }
                }
            }
        return rootView
    }

    private fun createListMultiChoicesPref(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // The same layout as the single-choice page is reused; only the content added to the
        // container differs.
        val rootView = inflater
            .inflate(R.layout.fragment_onboarding_list_choice_pref, container, false).apply {
                contentContainerView = findViewById(R.id.content_container)
                onBoardingPage?.let { page ->
                    findViewById<MaterialTextView>(R.id.type)?.text = page.type
                    findViewById<MaterialTextView>(R.id.title)?.text = page.title
                    when {
                        page.description.isNotNullOrBlank() ->
                            findViewById<MaterialTextView>(R.id.description)?.text =
                                page.description
                        else -> findViewById<MaterialTextView>(R.id.description)?.visibility =
                            View.GONE
                    }
                    when (page.logo) {
                        0 -> findViewById<AppCompatImageView>(R.id.logo)?.visibility = View.GONE
                        else -> findViewById<AppCompatImageView>(R.id.logo)
                            ?.setImageResource(page.logo)
                    }
                    if (onGetDataLocal != null) {
                        val onBoardingPrefs =
                            onGetDataLocal!!.fromList(
                                page.sharedPrefFile,
                                page.sharedPrefEntry
                            )
                                ?: kotlin.run {
                                    onGetDataLocal!!.fromHashMap(
                                        page.sharedPrefFile,
                                        page.sharedPrefEntry
                                    )
                                }
                        contentContainerView?.findViewById<View>(R.id.content_loader)?.visibility =
                            View.GONE
                        contentContainerView?.addView(setContentMultiChoice(onBoardingPrefs))
                    } else {
                        val baseUrl = page.baseUrl
                        val okHttpClient =
                            NetworkUtils.client(this.context.applicationContext, page.pathUrl)
                        val endpointInterface = Retrofit.Builder()
                            .baseUrl(baseUrl!!)
                            .addConverterFactory(GsonConverterFactory.create())
                            .client(okHttpClient)
                            .build()
                            .create(EndpointInterface::class.java)
                        onGetDataFromUrl?.get(
                            context.applicationContext,
                            endpointInterface
                        )?.enqueue(this@OnBoardingFragment) ?: setError()
                    }
                }
            }
        return rootView
    }

    /**
     * Static page with no data loading: text fields and an image, with the image height capped by
     * the page's presentationHeight.
     */
    private fun createPresentation(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater
            .inflate(R.layout.fragment_onboarding_presentation, container, false).apply {
                onBoardingPage?.let { page ->
                    findViewById<MaterialTextView>(R.id.type).text = page.type
                    findViewById<MaterialTextView>(R.id.title).text = page.title
                    findViewById<MaterialTextView>(R.id.description).text = page.description

                    findViewById<ImageView>(R.id.logo)?.apply {
                        setImageResource(page.logo)
                        // The cast requires the logo's parent in fragment_onboarding_presentation
                        // to be a ConstraintLayout; matchConstraintMaxHeight limits the height
                        // only when the layout lets the image stretch to its constraints.
                        layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply {
                            matchConstraintMaxHeight = Tools.dpToPx(
                                this@OnBoardingFragment.resources,
                                page.presentationHeight.toFloat()
                            ).toInt()
                        }
                    }
                }
            }

    /**
     * Page with a single switch whose state is stored through onSetData; like the presentation
     * page, it never touches contentContainerView.
     */
    private fun createFuncPref(inflater: LayoutInflater, container: ViewGroup?): View =
        inflater
            .inflate(R.layout.fragment_onboarding_func_pref, container, false).apply {
                onBoardingPage?.let { page ->
                    findViewById<MaterialTextView>(R.id.type).text = page.type
                    findViewById<MaterialTextView>(R.id.title).text = page.title
                    findViewById<MaterialTextView>(R.id.description).text = page.description

                    findViewById<AppCompatImageView>(R.id.logo).setImageResource(page.logo)

                    findViewById<SwitchMaterial>(R.id.onboarding_switch).apply {
                        text = page.prefFuncText

                        // Each toggle calls onSetData.with: with null when there is no local
                        // source, otherwise with the first pref from fromList after setting its
                        // isChecked to the switch state.
                        setOnCheckedChangeListener { _, isChecked ->
                            onSetData?.with(
                                if (onGetDataLocal == null) {
                                    null
                                } else {
                                    // first() throws on an empty list, so fromList must return at
                                    // least one pref here; a null list passes null through to
                                    // onSetData.
                                    onGetDataLocal?.fromList(
                                        onBoardingPage?.sharedPrefFile,
                                        onBoardingPage?.sharedPrefEntry
                                    )?.first()?.also {
                                        it.isChecked = isChecked
                                    }
                                }
                            )
                        }
                    }
                }
            }

    /**
     * Builds the multi-choice content: a padded vertical LinearLayout of check boxes, one per pref
     * and in list order, wrapped in a ScrollView.
     */
    @Suppress("LongMethod")
    private fun setContentMultiChoice(onBoardingPrefs: List<OnBoardingPref?>?) =
        context.run {
            LinearLayout(this).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                setPaddingRelative(
                    Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt()
                )
                orientation = LinearLayout.VERTICAL
                val listener = View.OnClickListener {
                    // The clicked box's id is its index, so it selects both the pref and its entry
                    // in checkBoxes; the pref's isChecked is set to the box state before it is
                    // handed to onSetData.
                    onBoardingPrefs!![it.id]!!.isChecked = (it as CheckBox).isChecked
                    onSetData!!.with(onBoardingPrefs[it.id])

                    if (onBoardingPrefs[it.id]!!.isChecked) {
                        checkedItem += 1
                    } else {
                        checkedItem -= 1
                    }

                    // Once the configured maximum is reached, the unchecked boxes are locked
                    val config = this@OnBoardingFragment.context?.applicationContext as? Config
                    // If the application context is not a Config, the limit is Int.MAX_VALUE and
                    // boxes are never locked. With maxChecked 3, the third check makes checkedItem
                    // 3 and disables every unchecked box; unchecking one makes it 2 and enables
                    // all of them again.
                    if (checkedItem >= (config?.maxChecked ?: Int.MAX_VALUE)) {
                        for (i in onBoardingPrefs.indices) {
                            if (!checkBoxes[i].isChecked) {
                                checkBoxes[i].isEnabled = false
                            }
                        }
                    } else {
                        for (i in onBoardingPrefs.indices) {
                            checkBoxes[i].isEnabled = true
                        }
                    }
                }
                // The builder can run again on a new view, so the list and counter start fresh to
                // keep indices matching this call's prefs.
                checkBoxes.clear()
                checkedItem = 0
                onBoardingPrefs?.forEach { onBoardingPref ->
                    CheckBox(this@run).also { checkBox ->
                        checkBox.layoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        checkBox.setPaddingRelative(
                            Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(this@OnBoardingFragment.resources, BASIC_RELATIVE_PADDING).toInt()
                        )
                        checkBox.text = onBoardingPref!!.displayedName
                        // childCount is read before addView, so the ids run 0, 1, 2 in list order
                        // and equal each pref's index.
                        checkBox.id = childCount
                        checkBox.setOnClickListener(listener)
                        checkBoxes.add(checkBox)
                        addView(checkBox)
                    }
                }
            }
        }.let { viewGroup ->
            ScrollView(context).apply {
                // The ScrollView lets lists taller than the container scroll; with fading turned
                // off, its scrollbar stays visible to show that there is more to see.
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                isVerticalScrollBarEnabled = true
                isScrollbarFadingEnabled = false

                addView(viewGroup)
            }
        }

    /**
     * Builds the single-choice content: a padded vertical RadioGroup inside a ScrollView, with one
     * button per pref and at most one checked.
     */
    @Suppress("LongMethod", "UNCHECKED_CAST")
    private fun setContentSimpleChoice(onBoardingPrefs: List<OnBoardingPref?>?) =
        ScrollView(context).also {
            it.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            it.isVerticalScrollBarEnabled = true
            it.isScrollbarFadingEnabled = false
            RadioGroup(it.context).also { radioGroup ->
                radioGroup.layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT
                )
                radioGroup.setPaddingRelative(
                    Tools.dpToPx(it.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(it.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(it.resources, BASIC_RELATIVE_PADDING).toInt(),
                    Tools.dpToPx(it.resources, BASIC_RELATIVE_PADDING).toInt()
                )
                radioGroup.orientation = RadioGroup.VERTICAL
                onBoardingPrefs?.forEach { onBoardingPref ->
                    RadioButton(it.context).also { radioButton ->
                        radioButton.layoutParams = RadioGroup.LayoutParams(
                            RadioGroup.LayoutParams.MATCH_PARENT,
                            RadioGroup.LayoutParams.WRAP_CONTENT
                        )
                        radioButton.setPaddingRelative(
                            Tools.dpToPx(radioButton.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(radioButton.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(radioButton.resources, BASIC_RELATIVE_PADDING).toInt(),
                            Tools.dpToPx(radioButton.resources, BASIC_RELATIVE_PADDING).toInt()
                        )
                        // A null pref still gets a button, with empty text, so button ids stay
                        // equal to list indices.
                        radioButton.text = onBoardingPref?.displayedName ?: kotlin.run { "" }
                        // As with the check boxes, the id is read before addView, so it is 0 for
                        // the first pref; this keeps it apart from RadioGroup's -1 for no
                        // selection.
                        radioButton.id = radioGroup.childCount

                        // A second click on the already checked button unchecks it
                        radioButton.setOnClickListener {
                            // CompoundButton's performClick toggles first and calls the click
                            // listener afterwards. On a first click the group listener has only
                            // posted its lastCheckedId update, so the ids differ and nothing is
                            // cleared. On a repeat click the button is already checked and
                            // lastCheckedId matches, so clearCheck runs.
                            if (radioButton.isChecked && radioButton.id == lastCheckedId) {
                                radioGroup.clearCheck()
                            }
                            lastCheckedId = -1
                        }

                        radioGroup.addView(radioButton)
                    }
                }

                // Handles every selection change, including the -1 sent by clearCheck.
                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when {
                        // A non-negative id is the index of the selected pref, passed to
                        // onSetData.
                        checkedId > -1 -> {
                            onSetData!!.with(onBoardingPrefs?.get(checkedId))
                        }
                        else -> {
                            // Clearing the selection, by a second click or by clearCheck, calls
                            // LoginTools.deleteKownledgebase instead of onSetData.
                            LoginTools.deleteKownledgebase(it.context)
                        }
                    }
                    // The update is deferred to the next animation frame so that the click
                    // listener of the same click still sees the previous value, as traced above.
                    radioGroup.postOnAnimation {
                        lastCheckedId = checkedId
                    }
                }
                it.addView(radioGroup)
            }
        }

    /**
     * Replaces the loader in contentContainerView with a centred message; it does nothing when the
     * fragment has no context or the page has no container.
     */
    private fun setError(message: String? = null) {
        context?.let {
            contentContainerView?.apply {
                // findViewById is used without a null check, so the container must still hold
                // R.id.content_loader when this runs.
                findViewById<View>(R.id.content_loader).visibility = View.GONE
                TextView(it).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                    ).also { layoutParams ->
                        layoutParams.gravity = Gravity.CENTER
                    }
                    setPaddingRelative(
                        Tools.dpToPx(resources, BIG_RELATIVE_PADDING).toInt(),
                        Tools.dpToPx(resources, BIG_RELATIVE_PADDING).toInt(),
                        Tools.dpToPx(resources, BIG_RELATIVE_PADDING).toInt(),
                        Tools.dpToPx(resources, BIG_RELATIVE_PADDING).toInt()
                    )
                    // mutate gives this icon its own drawable state, so the red tint does not
                    // change other uses of ic_cancel_24dp; the icon is placed above the text.
                    setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ResourcesCompat
                            .getDrawable(resources, R.drawable.ic_cancel_24dp, it.theme)
                            ?.mutate()?.also { drawable ->
                                drawable.setTint(Color.RED)
                            },
                        null,
                        null
                    )
                    // Without onGetDataFromUrl, as on local pages, the message shows only the icon
                    // with no text.
                    onGetDataFromUrl?.let { dataFromUrl ->
                        setText(dataFromUrl.fail(message))
                    }
                    textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                    setTextColor(Color.BLACK)
                    // TextView has no addView, so this call goes to the enclosing
                    // contentContainerView and adds the message to it.
                    addView(this)
                }
            }
        }
    }

    companion object {

        private const val TAG = "OnBoardingFragment"
        /**
         * Padding values in dp, converted to pixels through Tools.dpToPx wherever they are used.
         */
        private const val BASIC_RELATIVE_PADDING = 8f
        private const val BIG_RELATIVE_PADDING = 16f
        private const val ARG_SECTION_ONBOARDING = "ARG_SECTION_ONBOARDING"
        private const val ARG_VIEW_PAGER_ID = "ARG_VIEW_PAGER_ID"

        /**
         * Builds the fragment for one pager position. Only the pager id and the page go into the
         * arguments Bundle; the three callbacks are copied from the page onto plain fields of this
         * instance.
         */
        fun <T> newInstance(
            viewPager: Int,
            onBoardingPage: OnBoardingPage<T>
        ) = OnBoardingFragment<T>().apply {
            onGetDataLocal = onBoardingPage.onGetDataLocal
            onGetDataFromUrl = onBoardingPage.onGetDataFromUrl
            onSetData = onBoardingPage.onSetData
            arguments = Bundle().apply {
                putInt(ARG_VIEW_PAGER_ID, viewPager)
                putParcelable(ARG_SECTION_ONBOARDING, onBoardingPage)
            }
        }
    }
}
