/*
 * Shows the profile screen in one container, reuses a profile fragment the system restored, and
 * overlays a location settings fragment on demand. A flag, set when the overlay is added and
 * cleared when it is removed, decides whether back closes the overlay or the whole screen.
 * Removing the overlay refreshes the profile's location UI. A successful result for request 98 is
 * passed back to the caller before the screen finishes.
 */
package com.syrolix.bivy.activity

import android.content.Intent
import android.os.Bundle
import com.syrolix.bivy.R
import com.syrolix.bivy.fragment.LocationSettingsFragment
import com.syrolix.bivy.fragment.ProfileFragment
import com.syrolix.bivy.google.AnalyticsManager
import com.syrolix.bivy.helper.Utils

class ProfileActivity : BaseActivity() {

    private var profileFragment = ProfileFragment()
    private var locationIsVisible = false

    private val locationSettingsFragment: LocationSettingsFragment by lazy {
        LocationSettingsFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_profile)

        AnalyticsManager.viewProfileSelf()

        // Looking up the tag keeps a recreated activity from adding a second profile fragment on
        // top of the restored one.
        val restored = supportFragmentManager.findFragmentByTag("profile")
        if (restored is ProfileFragment) {
            profileFragment = restored
        } else {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.frame_container, profileFragment, "profile")
                commit()
            }
        }
    }

    fun showLocationSettings() {
        // When the login check fails, nothing is added and the flag stays false.
        if (!Utils.isLoggedInElseLogIn(this)) return

        locationIsVisible = true

        supportFragmentManager.beginTransaction().apply {
            add(R.id.frame_container, locationSettingsFragment)
            commit()
        }
    }

    fun removeLocationFragment() {
        locationIsVisible = false

        supportFragmentManager.beginTransaction().apply {
            remove(locationSettingsFragment)
            commit()
        }

        // This runs after removal, so the profile shows any settings changed in the overlay.
        profileFragment.setCurrentUserLocationSettingsUi()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result with no data intent is ignored, even when its code is OK.
        if (data == null) return

        if (requestCode == 98 && resultCode == RESULT_OK) {
            handleActivityFinished(data)
        }
    }

    fun handleActivityFinished(data: Intent) {
        setResult(RESULT_OK, data)
        finish()
    }

    override fun onBackPressed() {
        if (locationIsVisible) {
            removeLocationFragment()
        } else {
            supportFragmentManager.beginTransaction().apply {
                remove(profileFragment)
                commit()
            }
            finish()
        }
    }
}
