/*
 * Checks, under Robolectric, that each static factory of
 * TimestampExternalSyntheticApiModelOutline0 returns the platform object built from the arguments
 * passed in. It does this by reading each argument back through that object's own getters. Where
 * the argument is an object, it checks identity rather than equality.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.job.JobInfo;
import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.media.session.MediaSessionManager;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each factory builds its platform type from the arguments it is given. */
@RunWith(RobolectricTestRunner.class)
public class TimestampExternalSyntheticApiModelOutline0Test {
    @Test
    public void factoriesBuildTheirTypesFromTheArguments() {
        // This factory takes no arguments, so only a non-null result can be checked.
        assertNotNull(TimestampExternalSyntheticApiModelOutline0.createDecoratedMediaCustomViewStyle());

        Uri uri = Uri.parse("content://media/external/images");
        JobInfo.TriggerContentUri trigger = TimestampExternalSyntheticApiModelOutline0.createTriggerContentUri(uri, 1);
        assertEquals(uri, trigger.getUri());
        assertEquals(1, trigger.getFlags());

        MediaSessionManager.RemoteUserInfo user =
                TimestampExternalSyntheticApiModelOutline0.createRemoteUserInfo("in.zaldavan.smbmmatric", 12, 34);
        assertEquals("in.zaldavan.smbmmatric", user.getPackageName());
        assertEquals(12, user.getPid());
        assertEquals(34, user.getUid());

        // The slice is built here so that assertSame can show createAction holds this very
        // instance and not an equal one.
        Slice slice = new Slice.Builder(uri, new SliceSpec("action", 1)).build();
        assertSame(slice, TimestampExternalSyntheticApiModelOutline0.createAction(slice).getSlice());

        ClassLoader parent = getClass().getClassLoader();
        // Only the parent loader is checked, by identity, because it is the one argument the
        // returned loader exposes.
        assertSame(parent,
                TimestampExternalSyntheticApiModelOutline0.createDelegateLastClassLoader("", parent).getParent());
    }
}
