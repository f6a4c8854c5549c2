/*
 * Drives the two chat list adapters inside a Robolectric activity and checks what their rows show
 * and report. show() attaches an adapter to a new RecyclerView, makes that list the activity's
 * content, and waits through HomeStartTest.await until there is one child per item. row() and
 * text() then read views from the holder at a given adapter position, so they work only for
 * positions that are laid out.
 */
package com.pridalor.nm.chat;

import static com.pridalor.nm.home.HomeStartTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pridalor.nm.R;
import com.pridalor.nm.helper.Globals;
import com.pridalor.nm.view.chat.adapters.ChatListAdapter;
import com.pridalor.nm.view.chat.adapters.MembersChatListRanksAdapter;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.Member;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatListTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity; show()
     * replaces the content view on every call, so only the latest list is on screen.
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) throws Exception {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout runs on the main looper, so without this wait findViewHolderForAdapterPosition
        // could return null for rows not yet bound.
        await(() -> list.getChildCount() == adapter.getItemCount());
        return list;
    }

    private static View row(RecyclerView list, int i, int id) {
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i, id)).getText().toString();
    }

    @Test
    public void chatRowsFilterAndClick() throws Exception {
        // Picasso is started through its content provider so that the avatar load awaited below
        // can run.
        Robolectric.setupContentProvider(PicassoProvider.class);
        File png = new File(activity.getCacheDir(), "p.png");
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAYAAABytg0kAAAAEUlEQVR4nGP4z8DwH4QZYAwAR8oH+WdZbrcAAAAASUVORK5CYII="));
        // The logged-in id "me" is set before binding. The expected titles show that the chat with
        // Bob is titled after him. The one-member chats and the private_announcement_chat channel
        // keep their own names.
        Globals.loginId = "me";
        Member me = new Member("me", "Me", "");
        // Team is the only chat with a text message: " Hi " is expected trimmed to "Hi", and its
        // time of 180000 ms, three minutes ago, is expected to render as text ending in " ago".
        List<GroupChannel> chats = Arrays.asList(
                new GroupChannel("u1", "Team", true, "", Arrays.asList(me), 2,
                        new BaseMessage(" Hi ", System.currentTimeMillis() - 180000)),
                new GroupChannel("u2", "Chat", false, "", Arrays.asList(me, new Member("b", "Bob", png.toURI().toString())), 0, null),
                new GroupChannel("private_announcement_chat_3", "News", false, "", Arrays.asList(me, new Member("c", "Cy", "")), 0, null),
                new GroupChannel("u4", "Solo", false, "", Arrays.asList(me), 0, new BaseMessage(" ", 0)));
        // The adapter's listener receives the channel URL, so tapping row 1 should record "u2".
        List<String> clicked = new ArrayList<>();
        ChatListAdapter adapter = new ChatListAdapter(clicked::add);
        adapter.setChatList(chats);
        RecyclerView list = show(adapter);

        assertEquals("Team Bob News Solo", text(list, 0, R.id.tv_chat_title) + " " + text(list, 1, R.id.tv_chat_title)
                + " " + text(list, 2, R.id.tv_chat_title) + " " + text(list, 3, R.id.tv_chat_title));
        assertEquals(View.VISIBLE, row(list, 0, R.id.iv_icon_status).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1, R.id.iv_icon_status).getVisibility());
        assertEquals("Hi", text(list, 0, R.id.tv_chat_content));
        assertTrue(text(list, 0, R.id.tv_chat_date).endsWith(" ago"));
        assertEquals(View.GONE, row(list, 3, R.id.tv_chat_content).getVisibility());
        ImageView bob = (ImageView) row(list, 1, R.id.iv_chat_icon);
        await(() -> bob.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) bob.getDrawable()).getBitmap().getWidth() == 2);

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("u2"), clicked);
        // The query "TEA" keeps only Team, so the filter ignores case; an empty query brings back
        // all four chats.
        adapter.filterList("TEA");
        assertEquals(1, adapter.getItemCount());
        adapter.filterList("");
        assertEquals(4, adapter.getItemCount());
        // Team's row, which showed a date, is reused for a chat with no message
        adapter.filterList("solo");
        // Filtering rebinds the rows asynchronously, so the test waits until the single remaining
        // row shows Solo.
        await(() -> list.getChildCount() == 1 && text(list, 0, R.id.tv_chat_title).equals("Solo"));
        // Solo's message is blank with time 0; its date must be empty rather than keep the text
        // from the row's earlier binding.
        assertEquals("", text(list, 0, R.id.tv_chat_date));
    }

    @Test
    public void rankGroupRowsOpenOnlyForOwner() throws Exception {
        List<JSONObject> chosen = new ArrayList<>();
        // Runs once as owner and once as non-owner with a shared chosen list, so the final size
        // counts clicks from both runs.
        for (boolean owner : new boolean[]{true, false}) {
            MembersChatListRanksAdapter adapter = new MembersChatListRanksAdapter(activity, chosen::add, owner, true);
            adapter.setRankMembers(new ArrayList<>(Arrays.asList(new JSONObject("{\"Name\":\"Gold\",\"Members\":[1,2,3]}"))));
            RecyclerView list = show(adapter);
            // A Members array of three ids is expected to show as "(2)" after the rank name.
            assertEquals("Gold (2)", text(list, 0, R.id.tv_chat_group_title));
            assertEquals(owner ? View.VISIBLE : View.INVISIBLE, row(list, 0, R.id.iv_arrow).getVisibility());
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
        }
        // A single entry means only the owner's click reached the listener; the non-owner row,
        // whose arrow is invisible, does not open.
        assertEquals(1, chosen.size());
    }
}
