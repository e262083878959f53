package com.melvonor.gouvinb.prerenceseditor

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.preference.PreferenceManager
import com.jakewharton.processphoenix.ProcessPhoenix

class SharedPreferencesEditorReceiver : BroadcastReceiver() {

	/**
	 * Broadcast Receiver dedicated to edit all application [android.content.SharedPreferences].
	 *
	 * Preferences can be added, edited, deleted.
	 * Prefs optionally restart the app.
	 *
	 * Intent extras:
	 * - **name**: SharedPreferences name. If null default SharedPreferences is use.
	 * - **key**: Key of SharedPreferences.
	 * - **value**: Value to set. Its type decides which put method is used.
	 * - **restart**: Boolean to indicate that we need to restart app
	 *
	 * Actions are [String]
	 * - **.sp.PUT**: Add or edit shared preference
	 * - **.sp.REMOVE**: Delete shared preference
	 * - **.sp.CLEAR**: Clear shared preferences.
	 */
	override fun onReceive(context: Context, intent: Intent) {
		Log.i(TAG, "onReceive() called with: context = [$context], intent = [$intent]")
		editPreferences(context, intent)
	}

	private fun editPreferences(context: Context, intent: Intent) {
		val extras = intent.extras
		if (extras == null) {
			Log.w(TAG, "Intent.extra must not be null.")
			return
		}

		// The name extra is optional, but when it is given it must be a String. If it is not, nothing is edited.
		if (extras[EXTRA_NAME] != null && extras[EXTRA_NAME] !is String) {
			Log.w(TAG, "Key must not be null.")
			return
		}
		val name = extras.getString(EXTRA_NAME)
		if (intent.action?.endsWith(ACTION_CLEAR) != true &&
			(!extras.containsKey(EXTRA_KEY) || intent.extras!![EXTRA_KEY] !is String)) {
			Log.w(TAG, "Value must not be null.")
			return
		}
		val key = extras.getString(EXTRA_KEY)

		// The value is null when the extra is absent, or when it is present but null.
		val value: Any? = if (extras.containsKey(EXTRA_VALUE)) extras[EXTRA_VALUE] else null
		val restart = intent.getBooleanExtra(EXTRA_RESTART, false)

		// A named file is opened in private mode. The default preferences are used only when the
		// name is null.
		val sharedPreferences =
			(if (name == null) null
			else context.getSharedPreferences(name, Context.MODE_PRIVATE))
				?: PreferenceManager.getDefaultSharedPreferences(context)

		when {
			// Actions are matched by suffix, so any prefix is accepted. Only the first matching
			// branch runs.
			intent.action?.endsWith(ACTION_PUT) == true -> {
				(value as? String)?.let { sharedPreferences.edit().putString(key, it).apply() }
				(value as? Array<*>)?.let {
					// Each element becomes its toString(), so a null item is stored as "null".
					// Duplicates collapse into one set entry.
					sharedPreferences.edit().putStringSet(key, it.map { item -> item.toString() }.toSet()).apply()
				}
				(value as? ArrayList<*>)?.let {
					sharedPreferences.edit().putStringSet(key, it.map { item -> item.toString() }.toSet()).apply()
				}
				(value as? Boolean)?.let { sharedPreferences.edit().putBoolean(key, it).apply() }
				(value as? Float)?.let { sharedPreferences.edit().putFloat(key, it).apply() }
				(value as? Int)?.let { sharedPreferences.edit().putInt(key, it).apply() }
				(value as? Long)?.let { sharedPreferences.edit().putLong(key, it).apply() }
				// This logs even when the value matched none of the types above, such as a Double
				// or null, and nothing was written.
				Log.i(TAG, "put: $key=$value (${name ?: "default"})")
				if (restart) restart(context)
			}
			intent.action?.endsWith(ACTION_REMOVE) == true -> {
				sharedPreferences.edit().remove(key).apply()
				Log.i(TAG, "removed: $key (${name ?: "default"})")
				if (restart) restart(context)
			}
			intent.action?.endsWith(ACTION_CLEAR) == true -> {
				sharedPreferences.edit().clear().apply()
				Log.i(TAG, "cleared: ${name ?: "default"}")
				if (restart) restart(context)
			}
			// Intents without an action are ignored silently
			intent.action != null -> {
				Log.w(TAG, "Unknown action.")
			}
		}
	}

	private fun restart(context: Context) {
		Log.i(TAG, "restarting...")
		// This restarts the application process, so in-memory state is lost.
		ProcessPhoenix.triggerRebirth(context)
	}

	companion object {
		private const val TAG = "SharedPreferencesEditorReceiver"
		private const val ACTION_PUT = ".sp.PUT"
		private const val ACTION_REMOVE = ".sp.REMOVE"
		private const val ACTION_CLEAR = ".sp.CLEAR"
		private const val EXTRA_NAME = "name"
		private const val EXTRA_KEY = "key"
		private const val EXTRA_VALUE = "value"
		private const val EXTRA_RESTART = "restart"
		private const val PERMISSION_EDIT = ".permission.EDIT_PREFERENCES"

		/**
		 * Method to initialize SharedPreferencesEditorReceiver in you application.
		 *
		 * ForInstance in your Application onCreate() :
		 * ```
		 * override fun onCreate() {
		 *	 SharedPreferencesEditorReceiver.init(this, applicationId)
		 * }
		 * ```
		 *
		 * @param application the application
		 * @param applicationId prefix of the action names.
		 */
		fun init(
			application: Application,
			applicationId: String
		) {
			val receiver: BroadcastReceiver = SharedPreferencesEditorReceiver()
			// One receiver instance serves all three actions. The action is applicationId followed
			// by the suffix, as in "<applicationId>.sp.PUT", because each suffix already starts
			// with a dot. Only a sender that holds "<applicationId>.permission.EDIT_PREFERENCES", a
			// signature permission of the manifest, reaches it.
			val permission = "$applicationId$PERMISSION_EDIT"
			application.registerReceiver(receiver, IntentFilter("$applicationId$ACTION_PUT"), permission, null)
			application.registerReceiver(receiver, IntentFilter("$applicationId$ACTION_REMOVE"), permission, null)
			application.registerReceiver(receiver, IntentFilter("$applicationId$ACTION_CLEAR"), permission, null)
		}
	}

}
