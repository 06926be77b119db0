/*
 * Declares the public tracking API and a companion that sets it up. `initialize` checks the page
 * technology value, stores the application context in `CompassComponent` and starts
 * `CompassTracker` only once. `instance` then hands back that same `CompassTracker` object as the
 * implementation. Calls are expected to go through `instance` after `initialize` has run. Screens
 * and pages can be tracked alone or together with a scrolling view of one of three kinds.
 */
package com.galrerel.compass.tracker

import android.content.Context
import android.widget.FrameLayout
import android.widget.ScrollView
import androidx.core.view.ScrollingView
import androidx.recyclerview.widget.RecyclerView
import com.galrerel.compass.core.model.compass.UserType
import com.galrerel.compass.core.model.compass.androidCorePageTypes
import com.galrerel.compass.di.CompassComponent

interface CompassTracking {
    fun getRFV(): String

    /**
     * Gives the same value as the no-argument `getRFV`, but passes it to a callback instead of
     * returning it.
     */
    fun getRFV(onResult: (String) -> Unit)

    fun setPageVar(name: String, value: String)

    fun setSessionVar(name: String, value: String)

    fun setUserVar(name: String, value: String)
    fun setUserConsent(hasConsent: Boolean)
    fun setUserSegments(segments: List<String>)
    fun addUserSegment(name: String)
    fun removeUserSegment(name: String)
    fun clearUserSegments()

    fun trackScreen(screen: String)
    /**
     * The two bounds accept any view that is both a `FrameLayout` and a `ScrollingView`, such as
     * `NestedScrollView`, which fits neither the `ScrollView` nor the `RecyclerView` overload.
     */
    fun <T> trackScreen(screen: String, scrollView: T) where T : FrameLayout, T : ScrollingView
    fun trackScreen(screen: String, scrollView: ScrollView)
    fun trackScreen(screen: String, scrollView: RecyclerView)

    fun trackNewPage(url: String)
    fun <T> trackNewPage(url: String, scrollView: T) where T : FrameLayout, T : ScrollingView
    fun trackNewPage(url: String, scrollView: ScrollView)
    fun trackNewPage(url: String, scrollView: RecyclerView)

    @Deprecated("Use trackNewPage(url) method", ReplaceWith("trackNewPage(url)"))
    fun startPageView(url: String)
    @Deprecated("Use trackNewPage(url, scrollView) method", ReplaceWith("trackNewPage(url, scrollView)"))
    fun <T> startPageView(url: String, scrollView: T) where T : FrameLayout, T : ScrollingView
    @Deprecated("Use trackNewPage(url, scrollView) method", ReplaceWith("trackNewPage(url, scrollView)"))
    fun startPageView(url: String, scrollView: ScrollView)
    @Deprecated("Use trackNewPage(url, scrollView) method", ReplaceWith("trackNewPage(url, scrollView)"))
    fun startPageView(url: String, scrollView: RecyclerView)

    fun stopTracking()
    fun trackConversion(conversion: String)
    @Deprecated("Use setSiteUserId(userID) method", ReplaceWith("setSiteUserId(userId)"))
    fun setUserId(userId: String)

    fun setSiteUserId(userId: String)

    fun setUserType(userType: UserType)

    companion object {
        // The default `tech` of 4 is not above 100, so it passes only if it appears in
        // `androidCorePageTypes`. For example, 101 passes, while 50 throws
        // `IllegalArgumentException` unless it is listed there.
        fun initialize(context: Context, accountId: String, tech: Int = 4) {
            // Custom technologies must be above 100 unless they are one of the core Android page types
            require(tech > 100 || tech in androidCorePageTypes) { "Page technology value should be greater than 100" }
            // This runs before the initialized check, so every call replaces the stored context.
            // Using the application context keeps an `Activity` from being held.
            CompassComponent.context = context.applicationContext

            // Once initialized, later calls with a different `accountId` or `tech` leave the
            // tracker as it was.
            if (!CompassTracker.initialized) {
                CompassTracker.initialize(accountId, tech)
            }
        }

        internal val initialized: Boolean
            get() {
                return CompassTracker.initialized
            }

        val instance: CompassTracking
            get() {
                return CompassTracker
            }
    }
}
