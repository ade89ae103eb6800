/*
 * Exercises the home screen on the seeded data through home(), which logs in, starts MainActivity
 * and waits for its five category tiles. The tests cover the policy spinner and the tiles, the
 * version check, and the refusal of an expired policy. They also cover a category's remaining uses
 * and the rebinding of recycled rows, the in-progress list, and how back moves from the drawer to
 * a category to the home.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static com.brateto.hd.user.tranky.equidad.ui.RequestServiceTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.model.Policy;
import com.brateto.hd.user.tranky.equidad.ui.fragments.category.CategoryFragment;
import com.brateto.hd.user.tranky.equidad.ui.fragments.listofservicescreated.ListOfServicesCreatedFragment;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Home on the seeded data (jobs 7, 10, 13); these tests change nothing in the backend. */
public class HomeTest extends AppTest {

    @Test
    public void policiesTilesAndExpiredPolicyRefused() {
        MainActivity main = home();
        Spinner spinner = main.findViewById(R.id.spinnerPoliza2);
        assertEquals(2, spinner.getAdapter().getCount());
        assertEquals("ABC123", ((Policy) spinner.getAdapter().getItem(0)).getPlaca());
        assertEquals("Cra 7 # 10-20", ((Policy) spinner.getAdapter().getItem(1)).getPlaca());
        ViewGroup grid = main.findViewById(R.id.recycler_view);
        List<String> tiles = new ArrayList<>();
        // Reads the labels in child order, which is the order the tiles were laid out in the grid.
        for (int i = 0; i < grid.getChildCount(); i++) {
            tiles.add(((TextView) grid.getChildAt(i).findViewById(R.id.textCat)).getText().toString());
        }
        assertEquals(Arrays.asList("Grúa", "Carro Taller", "Autos", "Hogar", "Especiales"), tiles);
        // The backend reports the app's own version (1.6): no update prompt.
        waitFor(() -> Backend.output().contains("get_version_app_equidad 200"));
        // A short settle after the version answer gives any prompt time to show before asserting
        // that none did.
        settle(500);
        assertNull(latestDialog());

        // Choosing the second policy, the expired one, must raise the alert and hide the category
        // grid.
        spinner.setSelection(1);
        waitForDialogWith(main.getString(R.string.alert_policy_end));
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void categoryListsRemainingUsesAndRefusesExhausted() {
        MainActivity main = home();
        tile(main, "Autos");
        waitFor(() -> content(main) instanceof CategoryFragment && content(main).getView() != null);
        RecyclerView list = list(main, R.id.recycler_view);
        item(list, "Paso de corriente");
        // Exactly three services are listed in the Autos category.
        assertEquals(3, list.getChildCount());
        assertEquals("2", ((TextView) item(list, "Cerrajería vehicular").findViewById(R.id.text_cantidad)).getText().toString());
        // 99 means unlimited: no count shown.
        assertEquals(View.GONE, item(list, "Cambio de llanta").findViewById(R.id.text_cantidad).getVisibility());

        // A recycled holder of the exhausted or unlimited tile gets the normal look back.
        RecyclerView.Adapter adapter = list.getAdapter();
        // A spare holder, not attached to the list, is bound twice in a row so that whatever the
        // first binding set carries into the second.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        for (String used : new String[]{"Paso de corriente", "Cambio de llanta"}) {
            adapter.bindViewHolder(holder, list.getChildAdapterPosition(item(list, used)));
            // Rebinding to the tile with uses left must undo what the exhausted or unlimited
            // binding changed: background, name colour and the visibility of the count's
            // container.
            adapter.bindViewHolder(holder, list.getChildAdapterPosition(item(list, "Cerrajería vehicular")));
            assertTrue(holder.itemView.findViewById(R.id.parent).getBackground() instanceof ColorDrawable);
            assertEquals(main.getColor(R.color.textDark), ((TextView) holder.itemView.findViewById(R.id.nameSer)).getCurrentTextColor());
            assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.linearLayout2).getVisibility());
        }

        item(list, "Paso de corriente").performClick();
        // The refusal dialog must also show the text Ups!.
        assertTrue(holds(waitForDialogWith(main.getString(R.string.sin_servicios_disponibles)).getWindow().getDecorView(), "Ups!"));
    }

    @Test
    public void servicesInProgressAreListed() {
        MainActivity main = home();
        waitFor(() -> main.findViewById(R.id.contSerCurso).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_open).performClick();
        waitFor(() -> content(main) instanceof ListOfServicesCreatedFragment && content(main).getView() != null);
        View row = item(list(main, R.id.recycler), "Carro Taller");
        // Only one service, Carro Taller, is in progress in the seed.
        assertEquals(1, list(main, R.id.recycler).getChildCount());
        assertEquals("2025-05-03", ((TextView) row.findViewById(R.id.fecha_ser)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvEnCurso).getVisibility());
        assertEquals("En curso", ((TextView) row.findViewById(R.id.tvEnCurso)).getText().toString());
    }

    @Test
    public void backClosesTheDrawerAndLeavesACategoryButNotTheHome() {
        MainActivity main = home();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the drawer starts fully open.
        drawer.openDrawer(GravityCompat.START, false);
        back(main);
        waitFor(() -> {
            // 16 ms is about one frame at 60 Hz; the drawer slides shut over several such steps.
            advance(16);
            drawer.computeScroll(); // as each drawn frame does, which moves the drawer
            return !drawer.isDrawerOpen(GravityCompat.START);
        });
        tile(main, "Autos");
        waitFor(() -> content(main) instanceof CategoryFragment);
        back(main);
        // An empty content slot means the category was popped and the home is showing.
        waitFor(() -> content(main) == null);
        back(main);
        // Back on the home itself must not finish the activity.
        assertFalse(main.isFinishing());
    }

    private static void back(MainActivity main) {
        // Both events are sent because the activity acts on the up event of a back key whose down
        // it has seen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private static MainActivity home() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // Five is the number of tiles the seeded categories give, the same five named in the first
        // test.
        waitFor(() -> ((ViewGroup) main.findViewById(R.id.recycler_view)).getChildCount() == 5);
        return main;
    }

    private static RecyclerView list(MainActivity main, int id) {
        // Looks inside the current content fragment's view, so it reads whichever screen is shown.
        return content(main).getView().findViewById(id);
    }
}
