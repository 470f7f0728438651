/*
 * Seeds the session store with two messages, opens MessageActivity and checks that the list shows
 * both. It then clicks the first row's delete icon and checks the result three ways: the live
 * adapter count, the count in a freshly built activity, and the message store's
 * remove_message_set.
 */
package com.valviza.unblock.free.accelerator.top.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.user.StoreProvider;
import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The messages screen lists the stored message_list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AcceleratorApplication.class)
public class MessageActivityTest {
    @Test
    public void showsStoredMessages() {
        // The list must be written before the activity is built, because the activity reads it
        // during setup; ids 1 and 2 let the removed set be checked by id afterwards.
        StoreProvider.getSessionStore().encode("message_list",
                "[{\"announcementId\":1,\"title\":\"Hello\",\"content\":\"first\"},{\"announcementId\":2,\"title\":\"Bye\",\"content\":\"second\"}]");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getItemCount());
        // RecyclerView only creates its child rows on measure and layout, so getChildAt(0) needs
        // these two calls first.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Hello", ((TextView) list.getChildAt(0).findViewById(R.id.tv_message_title)).getText().toString());

        // deleting a row drops it from the shown and the stored list and remembers its id
        list.getChildAt(0).findViewById(R.id.iv_message_delete).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // A second activity reads the store anew, so a count of 1 there shows the deletion was
        // written back, not just dropped from the first adapter.
        assertEquals(1, Robolectric.buildActivity(MessageActivity.class).setup().get()
                .getAdapterLazy().getValue().getItemCount());
        assertTrue(StoreProvider.getMessageStore().decodeStringSet("remove_message_set").contains("1"));
    }
}
