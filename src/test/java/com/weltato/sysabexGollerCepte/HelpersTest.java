/*
 * Robolectric tests, without the test server, of the encryption helper's key handling, the video
 * player view model factory and the empty commentary list row.
 */
package com.weltato.sysabexGollerCepte;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sysabex.gollercepte.view.adapters.NoCommentaryAdapter;
import com.sysabex.gollercepte.viewmodel.VideoPlayerViewModel;
import com.sysabex.utils.EncryptHelper;
import com.sysabex.viewmodelfactories.VideoPlayerViewModelFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void encryptRoundTripsOnlyWithAKey() {
        // Encrypt and decrypt read the saved key, so the round trip works only after this call.
        EncryptHelper.Companion.saveEncryptionKey("0123456789abcdef");
        String cipher = EncryptHelper.Companion.encrypt("Goller Cepte");
        assertNotEquals("Goller Cepte", cipher);
        assertEquals("Goller Cepte", EncryptHelper.Companion.decrypt(cipher));
        EncryptHelper.Companion.clearEncryptionKey();
        // With the key cleared, both directions return an empty string instead of throwing.
        assertEquals("", EncryptHelper.Companion.encrypt("Goller Cepte"));
        assertEquals("", EncryptHelper.Companion.decrypt(cipher));
    }

    @Test
    public void videoFactoryAndNoCommentaryRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The factory takes the application and the activity's lifecycle and must yield the
        // requested view model type.
        ViewModel vm = new VideoPlayerViewModelFactory(activity.getApplication(), activity.getLifecycle()).create(VideoPlayerViewModel.class);
        assertTrue(vm instanceof VideoPlayerViewModel);
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(new NoCommentaryAdapter());
        // The list is attached to the window and the looper idled so that it lays out its
        // children.
        activity.setContentView(rv);
        shadowOf(Looper.getMainLooper()).idle();
        // An adapter with no data still shows exactly one row, the placeholder text.
        assertEquals(1, rv.getChildCount());
        assertEquals("Henüz yorum yok", ((TextView) rv.getChildAt(0)).getText().toString());
    }
}
