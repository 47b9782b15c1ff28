package welvaren.com.vindentest.comments;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vindenserver.VindenServer;
import welvaren.com.vindentest.Jobs;
import welvaren.com.vindentest.R;
import welvaren.com.vindentest.app.MainActivity;
import welvaren.com.vindentest.app.VindenApp;
import welvaren.com.vindentest.comments.events.OnRoutesAndTopicsLoaded;
import welvaren.com.vindentest.comments.models.Topic;
import welvaren.com.vindentest.comments.views.CommentActivity;
import welvaren.com.vindentest.comments.views.RouteListActivity;
import welvaren.com.vindentest.comments.views.TopicFragment;
import welvaren.com.vindentest.provider.VindenDatabase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    private VindenServer server;
    private MainActivity main;
    private View topics;

    @Before
    public void setUp() throws Exception {
        server = Jobs.startServer();
        Jobs.signedIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        topics = Jobs.page(main, TopicFragment.class);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(3, false);
        // Three rows means the server's topics have arrived and been shown.
        Jobs.waitUntil(() -> list(topics, R.id.topic_recycler_view).getChildCount() == 3);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView list(View view, int id) {
        return (RecyclerView) view.findViewById(id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Takes the next intent the main screen started, checks its target and builds that screen from
     * it.
     */
    private Activity open(Class<? extends Activity> type) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private RecyclerView comments(Activity activity, int count) throws Exception {
        RecyclerView comments = list(activity.getWindow().getDecorView(), R.id.comment_recycler_view);
        // First waits for the list to be visible and hold a row.
        Jobs.waitUntil(() -> comments.isShown() && comments.getChildCount() > 0);
        // Scrolled to its end, the list asks for the next page, until a page comes back empty.
        Jobs.waitUntil(() -> {
            comments.scrollToPosition(comments.getAdapter().getItemCount() - 1);
            return comments.getAdapter().getItemCount() == count;
        });
        // Scrolled back to the top and bound again, so callers can read row 0 through
        // findViewHolderForAdapterPosition.
        comments.scrollToPosition(0);
        Jobs.waitUntil(() -> comments.findViewHolderForAdapterPosition(0) != null);
        return comments;
    }

    @Test
    public void theTopicsAreDownloadedAndATopicShowsItsComments() throws Exception {
        // Topic 0 is shown, and all three topics are stored in the local database.
        assertEquals("Servicio de autobuses", text(list(topics, R.id.topic_recycler_view).getChildAt(0), R.id.text));
        assertEquals(3, VindenDatabase.getTopics(main).size());
        Jobs.click(list(topics, R.id.topic_recycler_view).getChildAt(0));
        Activity activity = open(CommentActivity.class);
        // This topic has a single comment, by Luis.
        RecyclerView comments = comments(activity, 1);
        assertEquals("Luis", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.author_text_view));
    }

    @Test
    public void theRoutesListOpensARoutesCommentsPageByPage() throws Exception {
        // The routes entry on the topic page opens the list of routes.
        Jobs.click(topics.findViewById(R.id.route_item_text_view));
        Activity routes = open(RouteListActivity.class);
        RecyclerView list = list(routes.getWindow().getDecorView(), R.id.route_recycler_view);
        Jobs.waitUntil(() -> list.getChildCount() == 3);
        assertEquals("Ruta 1 Norte-Sur", text(list.getChildAt(0), R.id.text));
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(routes).getNextStartedActivity();
        // The intent carries TYPE 0 and ID 1, route 1's id.
        assertEquals(0, intent.getIntExtra("TYPE", -1));
        assertEquals(1, intent.getLongExtra("ID", -1));
        // Seven comments, gathered page by page by the scrolling in comments().
        RecyclerView comments = comments(Robolectric.buildActivity(CommentActivity.class, intent).setup().get(), 7);
        assertEquals("Sofía", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.author_text_view));
    }

    /** Waits until a snackbar of the screen shows the message. */
    private static void snackbar(Activity activity, String message) throws Exception {
        Jobs.waitUntil(() -> shows(activity.getWindow().getDecorView(), message));
    }

    /**
     * Searches the view tree depth first for the snackbar's text view holding exactly this
     * message.
     */
    private static boolean shows(View view, String message) {
        if (view.getId() == android.support.design.R.id.snackbar_text && message.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The loop condition also stops at once for a view that is not a ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), message)) {
                return true;
            }
        }
        return false;
    }

    private MaterialBetterSpinner spinner(Activity activity, int id) {
        return (MaterialBetterSpinner) activity.findViewById(id);
    }

    private void pick(MaterialBetterSpinner spinner, int position) {
        // The listener receives this throwaway ListView as parent, so it can look the item up
        // through the spinner's adapter; setText with false puts the choice in the field without
        // filtering the list.
        ListView rows = new ListView(spinner.getContext());
        rows.setAdapter(spinner.getAdapter());
        spinner.setText(spinner.getAdapter().getItem(position).toString(), false);
        spinner.getOnItemClickListener().onItemClick(rows, null, position, position);
    }

    @Test
    public void aNewCommentIsCheckedSentAndShownInItsTopic() throws Exception {
        ((FloatingActionButton) topics.findViewById(R.id.create_comment_button)).performClick();
        Activity form = open(NewCommentActivity.class);
        Jobs.waitUntil(() -> form.findViewById(R.id.form_view).isShown());
        // The form offers the three routes, and the author field is prefilled with the signed-in
        // username.
        assertEquals(3, spinner(form, R.id.route_spinner).getAdapter().getCount());
        assertEquals("ana", ((EditText) form.findViewById(R.id.author_edit_text)).getText().toString());

        ((EditText) form.findViewById(R.id.comment_edit_text)).setText("Muy bien");
        shadowOf(form).clickMenuItem(R.id.menu_item_submit_comment);
        // Muy bien has 8 characters, under the 10 required, so it is refused.
        snackbar(form, "El campo Comentario debe contar con 10 caracteres minimo.");

        ((EditText) form.findViewById(R.id.comment_edit_text)).setText("Pasan muy seguido.");
        shadowOf(form).clickMenuItem(R.id.menu_item_submit_comment);
        // Long enough now (18 characters), but no topic or route is chosen yet.
        snackbar(form, "Selecciona un tema o ruta.");

        pick(spinner(form, R.id.topic_spinner), 0);
        assertEquals("Servicio de autobuses", ((Topic) spinner(form, R.id.topic_spinner).getAdapter().getItem(0)).getTopicTitle());
        // With topic 0 chosen the comment is accepted: the thanks shows and the text field is
        // emptied.
        shadowOf(form).clickMenuItem(R.id.menu_item_submit_comment);
        snackbar(form, "Gracias por tu comentario.");
        assertEquals("", ((EditText) form.findViewById(R.id.comment_edit_text)).getText().toString());

        Jobs.click(list(topics, R.id.topic_recycler_view).getChildAt(0));
        // Topic 0 now has two comments, the new one first.
        RecyclerView comments = comments(open(CommentActivity.class), 2);
        assertEquals("Pasan muy seguido.", text(comments.findViewHolderForAdapterPosition(0).itemView, R.id.comment_text_view));

        ((CompoundButton) form.findViewById(R.id.route_comment_radio)).setChecked(true);
        pick(spinner(form, R.id.route_spinner), 0);
        ((EditText) form.findViewById(R.id.comment_edit_text)).setText("Llega a tiempo.");
        shadowOf(form).clickMenuItem(R.id.menu_item_submit_comment);
        // An emptied text field means the route comment went through.
        Jobs.waitUntil(() -> ((EditText) form.findViewById(R.id.comment_edit_text)).getText().length() == 0);
        // After that send the form is back on topics, with the topic spinner shown and the route
        // spinner hidden.
        assertEquals(View.VISIBLE, spinner(form, R.id.topic_spinner).getVisibility());
        assertEquals(View.GONE, spinner(form, R.id.route_spinner).getVisibility());
    }

    /** Counts the lists of routes and topics that the new-comment form is given. */
    public static class Loads {
        int count;

        /**
         * Otto calls this for each OnRoutesAndTopicsLoaded posted on the bus this object is
         * registered with.
         */
        @Subscribe
        public void onLoaded(OnRoutesAndTopicsLoaded event) {
            count++;
        }
    }

    @Test
    public void anEmptyTopicListIsDownloadedOnceAndTheFormsListsHoldNoActivity() throws Exception {
        server.clearTopics();
        // Both the server and the local database now have no topics, so the form must download and
        // get an empty list.
        VindenDatabase.deleteTopics(main);
        Loads loads = new Loads();
        // Registered on the app's bus before the form opens, so no load event is missed.
        VindenApp.getVindenModule().provideBus().register(loads);
        ((FloatingActionButton) topics.findViewById(R.id.create_comment_button)).performClick();
        Activity form = open(NewCommentActivity.class);
        Jobs.waitUntil(() -> loads.count >= 2);
        Jobs.settle();
        // Jobs.settle lets further loads happen; the count staying at 2 shows the empty topic list
        // is not downloaded again and again.
        assertEquals(2, loads.count);
        assertTrue(VindenDatabase.getTopics(form).isEmpty());
        // The topic spinner's adapter was built with a context that is not an Activity.
        assertFalse(((ArrayAdapter<?>) spinner(form, R.id.topic_spinner).getAdapter()).getContext() instanceof Activity);
    }
}
