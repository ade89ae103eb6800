/*
 * Tests NotificationActivity against the three seeded notifications: the order and text of the
 * rows, pull-to-refresh, what tapping a rate-me or in-progress row opens, deleting a row by long
 * press, and NotificationViewModel's 10-second running-service poll. row lays the list out so a
 * holder exists for the asked position. unread asks the backend directly for the badge count
 * instead of reading a screen.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.BadgeInfoTotalServiceManager;
import com.brateto.hd.user.tranky.equidad.ui.fragments.servicemapcreated.ServiceMapCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationActivity;
import com.brateto.hd.user.tranky.equidad.ui.notification.NotificationViewModel;
import com.brateto.hd.user.tranky.equidad.ui.rating.RatingActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationTest extends AppTest {

    @Test
    public void listsRefreshesAndOpensNotifications() throws Exception {
        Backend.restart(); // the deletion test may have run first
        loggedIn();
        NotificationActivity activity = start(NotificationActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Waits for the adapter and all three rows, since the list loads after the activity
        // starts.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Newest first: 502 (9001 in progress), 501 (9000 rate-me), 500 (read, still listed).
        assertTrue(holds(row(list, 0), "Servicio en curso") && holds(row(list, 0), "Tu servicio está en curso."));
        assertTrue(holds(row(list, 1), "Calfica nuestro servicio") && holds(row(list, 1), "Tu servicio finalizó, califícalo."));

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh);
        RecyclerView.Adapter<?> before = list.getAdapter();
        // The listener is read from SwipeRefreshLayout's private mListener field and called as a
        // swipe would; setRefreshing alone does not invoke it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(swipe.isRefreshing());
        // A refresh installs a new adapter, so a different instance plus the spinner stopping
        // marks the reload as done.
        waitFor(() -> list.getAdapter() != before && !swipe.isRefreshing());
        assertEquals(3, list.getAdapter().getItemCount());

        // A row tapped while another refresh is on its way is the row shown.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Tapped before that refresh is answered; the intent must still carry service 9000 and
        // message 501 of the row on screen.
        row(list, 1).performClick();
        Intent rating = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingActivity.class.getName(), rating.getComponent().getClassName());
        assertEquals("9000", rating.getStringExtra("id_serv_sol_sel"));
        assertEquals("501", rating.getStringExtra("idmensaje_usuario_push"));

        row(list, 0).performClick();
        // An in-progress row opens the map fragment inside NotificationActivity itself.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof ServiceMapCreatedFragment);
    }

    @Test
    public void deletingANotificationRemovesItThere() {
        loggedIn();
        NotificationActivity activity = start(NotificationActivity.class);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Two unread before deletion, 502 and 501, while 500 is already read.
        assertEquals("2", unread());

        row(list, 0).performLongClick();
        Dialog confirm = waitForDialogWith("¿Deseas eliminar esta notificación?");
        confirm.findViewById(R.id.buttonOk).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(holds(row(list, 0), "Tu servicio está en curso."));
        // Deleting 502 brings the backend's unread count from 2 to 1.
        assertEquals("1", unread());

        // A fresh activity reads from the backend again, so two rows here show the deletion was
        // stored there and not only in the adapter.
        NotificationActivity again = start(NotificationActivity.class);
        RecyclerView reloaded = again.findViewById(R.id.recycler_view);
        waitFor(() -> reloaded.getAdapter() != null);
        assertEquals(2, reloaded.getAdapter().getItemCount());
    }

    @Test
    public void pollsOnceEachTenSecondsLeavingNothingElseQueued() {
        loggedIn();
        long before = polls();
        NotificationActivity activity = start(NotificationActivity.class);
        AtomicInteger answers = new AtomicInteger();
        // observeForever needs no lifecycle owner, so every value the running-service check posts
        // is counted.
        new ViewModelProvider(activity).get(NotificationViewModel.class).getInitRunningService().observeForever(b -> answers.incrementAndGet());
        // Each pass waits for answer number i and then moves the clock 10 s for the next poll: one
        // answer on start plus four polls gives 5.
        for (int i = 1; i <= 4; i++) {
            int expected = i;
            waitFor(() -> answers.get() == expected);
            advance(10000);
        }
        waitFor(() -> answers.get() == 5);
        assertEquals(before + 5, polls());
        // The latest task queued on the main looper is at most 10 s away, so nothing beyond the
        // next poll is scheduled.
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() <= SystemClock.uptimeMillis() + 10000);
    }

    private static long polls() {
        return Backend.requests("check_services_created_or_gestion");
    }

    private static View row(RecyclerView list, int position) {
        // Measuring and laying out at 1080×1920 makes the RecyclerView create holders; without
        // this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The badge count the backend reports to the home screen. */
    private static String unread() {
        // The callback fills an AtomicReference; a failure stores its text so the wait ends and
        // the assertion shows the error.
        AtomicReference<String> count = new AtomicReference<>();
        BadgeInfoTotalServiceManager.bagetGet("", "list_count_services_usu", USER_ID, new Callback<BadgeInfoTotalServiceManager>() {
            @Override
            public void onResponse(Call<BadgeInfoTotalServiceManager> call, Response<BadgeInfoTotalServiceManager> response) {
                count.set(response.body().getCant_notifi());
            }

            @Override
            public void onFailure(Call<BadgeInfoTotalServiceManager> call, Throwable t) {
                count.set(t.toString());
            }
        });
        waitFor(() -> count.get() != null);
        return count.get();
    }
}
