/*
 * An entry screen that starts MelvonorService and, after a short delay, opens the activity chosen
 * by PublicActivityWrapper. The delayed launch is posted in onResume and removed in onPause. It
 * only fires if the screen stays in front for DELAY ms, and it is scheduled again each time the
 * screen comes back.
 */
package com.melvonor.melvonor

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.melvonor.melvonor.service.MelvonorService
import com.melvonor.melvonor.utils.wrapper.PublicActivityWrapper

class MainActivity : AppCompatActivity() {
    // A single handler, so that onPause can remove the callback posted in onResume
    private val handler: Handler by lazy { Handler(this.mainLooper) }

    private val launchNextActivity = Runnable {
        val uiWrapper = PublicActivityWrapper()
        with(uiWrapper.intentLauncher(applicationContext)) {
            // Here intent is this activity's launch intent, not the new one; when it carries
            // "extra", its whole extras bundle is nested under that key.
            intent.extras?.let { extras ->
                if (intent.hasExtra("extra"))
                    this.putExtra("extra", extras)
                if (intent.hasExtra("extra_pos"))
                    this.putExtra("extra_pos", intent.getIntExtra("extra_pos", 0))
            }

            startActivity(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val intent = Intent(applicationContext, MelvonorService::class.java)
        // From Android O the service is started with startForegroundService; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(intent)
        else
            startService(intent)
    }

    override fun onResume() {
        super.onResume()
        handler.postDelayed(launchNextActivity, DELAY.toLong())
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(launchNextActivity)
    }

    companion object {
        private val TAG = MainActivity::class.java.simpleName

        /* Main activity launcher delay in milliseconds */
        private const val DELAY = 500
    }
}
