/*
 * Checks that Main's unread badge and in-progress counter change only when their polls run, and
 * that a recreated Main keeps to a single badge poll per minute. The backend is changed through
 * the app's own service managers, using counting callbacks that fail the test on any network
 * error.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ServiceManager.CancelServiceManager;
import com.brateto.hd.user.tranky.equidad.ServiceManager.DeleteMessageManager;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Job 9: the unread badge and the in-progress counter follow the backend on their next poll. */
public class PollTest extends AppTest {

    @Test
    public void badgeAndCounterArePolled() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        View counter = main.findViewById(R.id.contSerCurso);
        // Once the first polls are answered the badge reads 2 and the counter shows one service in
        // progress.
        waitFor(() -> text(main, R.id.contNotText).equals("2") && counter.getVisibility() == View.VISIBLE);
        assertEquals("1", text(main, R.id.numbreServCurso));

        // Elsewhere the notification of 9001 is deleted and 9001 is cancelled.
        AtomicInteger answered = new AtomicInteger();
        DeleteMessageManager.deleteMessagePost("k", "update_chat_push", USER_ID, "9001", "1", counting(answered));
        CancelServiceManager.cancelarServicioPost("k", "change_state_service_customer", USER_ID, "9001", "Carro Taller",
                "", "", "1", counting(answered));
        waitFor(() -> answered.get() == 2);
        // Right after the backend changes the badge still shows 2: nothing is fetched until the
        // next poll.
        assertEquals("2", text(main, R.id.contNotText));

        // One minute lets the badge poll run; with 9001 cancelled, the counter is hidden as well.
        advance(60000);
        waitFor(() -> text(main, R.id.contNotText).equals("1") && counter.getVisibility() == View.GONE);
    }

    @Test
    public void oneBadgePollAMinuteAfterTheHomeIsRecreated() {
        loggedIn();
        ActivityController<MainActivity> controller = controller(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> badgePolls() > 0);
        settle(700);
        // Recreating must not leave the old activity's poll running beside the new one's.
        controller.recreate();
        for (int minute = 0; minute < 3; minute++) {
            settle(700);
            long before = badgePolls();
            advance(60000);
            settle(700);
            // Exactly one more list_count_services_usu request per minute, checked over three
            // minutes.
            assertEquals(before + 1, badgePolls());
        }
    }

    private static long badgePolls() {
        return Backend.requests("list_count_services_usu");
    }

    /**
     * Generic, so one helper serves both managers' callback types; an error becomes an
     * AssertionError rather than a wait that never ends.
     */
    private static <T> Callback<T> counting(AtomicInteger answered) {
        return new Callback<T>() {
            @Override
            public void onResponse(@NonNull Call<T> call, @NonNull Response<T> response) {
                answered.incrementAndGet();
            }

            @Override
            public void onFailure(@NonNull Call<T> call, @NonNull Throwable t) {
                throw new AssertionError(t);
            }
        };
    }
}
