/*
 * Holds two stores behind one object: the default shared preferences for plain settings, and an
 * encrypted store used only for saved login data. Both are opened lazily on first use and cached
 * in fields shared by all callers, with one lock guarding their creation. When opening the
 * encrypted store fails, the code wipes its file and tries again. A broken store therefore ends up
 * empty or unavailable rather than throwing, and the login methods report that as null or false.
 */
package app.common

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.zendedex.app.android.callagent.R
import de.zendedex.app.base.model.LoginData
import java.security.GeneralSecurityException
import java.security.InvalidKeyException

object EncryptedPrefs {
    private var prefs: SharedPreferences? = null
    private var encryptedPrefs: SharedPreferences? = null
    private val lock = Any()
    /**
     * Receives the key of each change made to the default preferences, through onPrefChanged.
     */
    private val changedKeys = MutableLiveData<String>()

    private fun clearPrefs(context: Context, prefName: String) {
        context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().apply()
    }

    private fun getEditor(context: Context): SharedPreferences.Editor? {
        return openEncryptedPrefs(context)?.edit()
    }

    /**
     * Returns the cached store when there is one. Otherwise each failure wipes the file and
     * recurses with attempt plus one, so creation is tried at attempts 0, 1 and 2, and attempt 3
     * returns null. The recursive calls run while the lock is still held; Java monitors are
     * reentrant, so this does not block.
     */
    private fun openEncryptedPrefs(context: Context, attempt: Int = 0): SharedPreferences? {
        // This check happens before the lock is taken, so once the store exists, later calls skip
        // locking.
        encryptedPrefs?.let { return it }
        if (attempt > 2) {
            encryptedPrefs = null
            return null
        }

        synchronized(lock) {
            FirebaseCrashlytics.getInstance().log("opening encrypted shared preferences")
            return try {
                val masterKeys = MasterKey.Builder(context)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()

                EncryptedSharedPreferences.create(
                    context,
                    "ENCRYPTED_SHARED_PREF",
                    masterKeys,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                ).also {
                    encryptedPrefs = it
                }
            } catch (e: InvalidKeyException) {
                e.printStackTrace()

                AppLog.error("DefaultSharedPref", "InvalidKeyException - unable to decrypt shared preferences: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)

                // reset and try again
                clearPrefs(context, "ENCRYPTED_SHARED_PREF")
                // The retry's result becomes this call's result, so a null from the last attempt
                // reaches the caller. Clearing has already dropped any saved login.
                openEncryptedPrefs(context, attempt + 1)
            } catch (e: GeneralSecurityException) {
                e.printStackTrace()

                AppLog.error("DefaultSharedPref", "GeneralSecurityException - unable to decrypt shared preferences: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)

                // reset and try again
                clearPrefs(context, "ENCRYPTED_SHARED_PREF")
                openEncryptedPrefs(context, attempt + 1)
            } catch (e: Exception) {
                e.printStackTrace()

                AppLog.error("DefaultSharedPref", "Exception - unable to decrypt shared preferences: ${e.message}")
                FirebaseCrashlytics.getInstance().recordException(e)

                // reset and try again
                clearPrefs(context, "ENCRYPTED_SHARED_PREF")
                openEncryptedPrefs(context, attempt + 1)
            }
        }
    }

    /**
     * Creates the default preferences once under the lock and registers the change listener only
     * at that moment, so the listener is registered a single time.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        synchronized(lock) {
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(context).apply {
                    registerPrefListener()
                }
            }
        }

        return prefs!!
    }

    private fun SharedPreferences.registerPrefListener() {
        this.registerOnSharedPreferenceChangeListener { sharedPreferences, key ->
            onPrefChanged(sharedPreferences, key)
        }
    }

    private fun onPrefChanged(sharedPreferences: SharedPreferences, key: String?) {
        // Ignores other preference files and null keys; some Android versions pass a null key
        // after clear().
        if (sharedPreferences == prefs && key != null) {
            changedKeys.value = key
        }
    }

    fun isAnalyticsOptedOut(context: Context): Boolean {
        // The default is true, so an absent setting counts as opted out.
        return getBoolean(context, context.getString(R.string.opt_out_firebase_analytics), true)
    }

    fun getBoolean(context: Context, key: String, default: Boolean): Boolean {
        return getPrefs(context).getBoolean(key, default)
    }

    fun loadLoginData(context: Context): LoginData? {
        // The encrypted store is not used below API 23 (M), so no login is returned there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null
        }

        val sharedPrefs = openEncryptedPrefs(context) ?: return null
        val customer = sharedPrefs.getString("ENCRYPTED_SHARED_PREF_LOGIN_CUSTOMER", null)
        val user = sharedPrefs.getString("ENCRYPTED_SHARED_PREF_LOGIN_USER", null)
        val password = sharedPrefs.getString("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD", null)
        val plaintext = sharedPrefs.getBoolean("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD_IN_PLAINTEXT", false)

        // A login is returned only when customer, user and password are all stored. The plaintext
        // flag defaults to false when it is missing.
        return if ((customer != null) && (user != null) && (password != null)) {
            LoginData(customer, user, password, plaintext)
        } else {
            null
        }
    }

    fun saveLoginData(context: Context, loginData: LoginData?): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Null when the encrypted store could not be opened; in that case nothing is written
            // and false is returned.
            val updater = getEditor(context)

            if (updater != null) {
                // A null login removes all four keys instead of writing them, which clears the
                // saved login.
                if (loginData != null) {
                    updater
                        .putString("ENCRYPTED_SHARED_PREF_LOGIN_CUSTOMER", loginData.customer)
                        .putString("ENCRYPTED_SHARED_PREF_LOGIN_USER", loginData.name)
                        .putString("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD", loginData.password)
                        .putBoolean("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD_IN_PLAINTEXT", loginData.plaintext)
                        .apply()
                } else {
                    updater
                        .remove("ENCRYPTED_SHARED_PREF_LOGIN_CUSTOMER")
                        .remove("ENCRYPTED_SHARED_PREF_LOGIN_USER")
                        .remove("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD")
                        .remove("ENCRYPTED_SHARED_PREF_LOGIN_PASSWORD_IN_PLAINTEXT")
                        .apply()
                }
                // apply() writes asynchronously, so true means the change was queued, not that it
                // has reached storage.
                return true
            }
        }

        return false
    }

}
