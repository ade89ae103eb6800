/*
 * Restarts the backend once for the class with a seed edited by text replacement, then checks two
 * effects. A differing reported version brings up an update dialog whose OK opens a store view for
 * this package. Category 213 and its subcategory are added to the seed, yet the main grid must not
 * show them.
 */
package com.brateto.hd.user.tranky.equidad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.brateto.hd.user.tranky.equidad.AppTest;
import com.brateto.hd.user.tranky.equidad.Backend;
import com.brateto.hd.user.tranky.equidad.R;
import com.brateto.hd.user.tranky.equidad.ui.main.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;


/** A backend that reports version 1.7 and offers AU-000123 a category 213 (job 8, home filter). */
public class UpdateTest extends AppTest {

    @BeforeClass
    public static void otherSeed() throws Exception {
        // Arguments read as search and replacement pairs; each replacement repeats the matched
        // text, so the new entry goes first and the original list or map continues after it.
        Backend.restartWithSeed("\"version\": \"1.6\"", "\"version\": \"1.7\"",
                "\"categorias\": [", "\"categorias\": [{\"id_tipo_app\": \"6\", \"nombreCategoria\": \"Conductor Elegido\","
                        + " \"CatPadre\": \"1\", \"sub_tipo_app\": \"213\", \"aplica\": \"1\"},",
                "\"subcategorias\": [", "\"subcategorias\": [{\"idsub_categoria\": \"213\", \"id_tipo_app\": \"6\","
                        + " \"nombre_categoria\": \"Conductor Elegido\", \"nombre_sub_categoria\": \"Conductor Elegido\"},",
                "\"limites\": {\"211\": \"3\",", "\"limites\": {\"213\": \"1\", \"211\": \"3\",");
    }

    @Test
    public void anotherVersionPromptsUpdate() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        // The update dialog must appear on opening the main screen.
        Dialog dialog = waitForDialogWith(main.getString(R.string.str_actualizacion_de_app));
        assertTrue(holds(dialog.getWindow().getDecorView(), main.getString(R.string.update_app)));
        dialog.findViewById(R.id.buttonOk).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link ends in this package's id.
        assertTrue(store.getDataString().endsWith("id=" + main.getPackageName()));
    }

    @Test
    public void category213IsNotTiled() {
        loggedIn();
        MainActivity main = start(MainActivity.class);
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        // Still five tiles, so the added category was not tiled.
        assertEquals(5, grid.getAdapter().getItemCount());
        assertTrue(!holds(grid, "Conductor Elegido"));
    }
}
