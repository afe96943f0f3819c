/*
 * Static factory functions that each build one Android platform object from their arguments and
 * return it, keeping no state between calls. @JvmStatic lets Java callers reach them directly on
 * the class rather than through the companion.
 */
package com.google.firebase

import android.app.Notification
import android.app.job.JobInfo
import android.app.slice.Slice
import android.media.session.MediaSessionManager
import android.net.Uri
import android.service.credentials.Action
import dalvik.system.DelegateLastClassLoader

class TimestampExternalSyntheticApiModelOutline0 {
    companion object {
        @JvmStatic
        fun createDecoratedMediaCustomViewStyle(): Notification.DecoratedMediaCustomViewStyle {
            return Notification.DecoratedMediaCustomViewStyle()
        }

        @JvmStatic
        fun createTriggerContentUri(uri: Uri, flags: Int): JobInfo.TriggerContentUri {
            // The uri and flags are handed to the TriggerContentUri constructor unchanged, so it
            // alone decides what the flag bits mean.
            return JobInfo.TriggerContentUri(uri, flags)
        }

        @JvmStatic
        fun createRemoteUserInfo(packageName: String, pid: Int, uid: Int): MediaSessionManager.RemoteUserInfo {
            return MediaSessionManager.RemoteUserInfo(packageName, pid, uid)
        }

        // Intentionally empty.
        @JvmStatic
        fun emptyOutline() {
        }

        // Intentionally empty.
        @JvmStatic
        fun emptyOutlineAlternate() {
        }

        @JvmStatic
        fun createAction(slice: Slice): Action {
            // Wraps the given slice in a new credentials Action without checking it first.
            return Action(slice)
        }

        @JvmStatic
        fun createDelegateLastClassLoader(classPath: String, classLoader: ClassLoader): DelegateLastClassLoader {
            // The classLoader argument becomes the parent of the new loader, which searches
            // classPath for a class before asking that parent.
            return DelegateLastClassLoader(classPath, classLoader)
        }
    }
}
