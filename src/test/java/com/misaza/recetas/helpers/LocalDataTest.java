/*
 * Exercises the SQLite-backed helpers on the Robolectric application context. Receta covers the
 * recipe, own recipe, favourite and like tables, Perfil the signed-in user, and ProductoHero the
 * product rows. Each test writes through instance calls and reads back through static queries.
 * Receta saves replace by id, while saving a ProductoHero twice adds two rows.
 */
package com.misaza.recetas.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Local data: the SQLite tables and the calls that write and read them. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {

    private final Context c = RuntimeEnvironment.getApplication();

    /**
     * Builds a minimal recipe with server codes 143 and 138, which the setters turn into 4 and 4
     * on read.
     */
    private static Receta receta(int id, String titulo) {
        Receta receta = new Receta();
        receta.setIdReceta(id);
        receta.setTituloReceta(titulo);
        receta.setTipoPlato(143);
        receta.setProductoHero(138);
        return receta;
    }

    @Test
    public void recetaSavesOnceThenUpdatesTogglesAndDeletes() {
        Receta receta = receta(5, "Pollo");
        receta.Save(c);
        receta.setTituloReceta("Pollo asado");
        // The second Save updates id 5 rather than adding a row, and getRecetas(c, 6) returns a
        // single row with the new title.
        receta.Save(c);
        receta(6, "Tarta").Save(c);

        List<Receta> recetas = Receta.getRecetas(c, 6);
        assertEquals(1, recetas.size());
        assertEquals("Pollo asado", recetas.get(0).getTituloReceta());
        assertEquals(4, recetas.get(0).getTipoPlato());
        assertEquals(4, recetas.get(0).getProductoHero());
        assertEquals("Tarta", Receta.recetaDia(c, 6).getTituloReceta());
        // recetaDia for an unknown id still returns a recipe, with type 1, rather than null.
        assertEquals(1, Receta.recetaDia(c, 99).getTipoPlato());

        // favorita toggles and returns the new state: 1 the first time for id 5 and 0 the second.
        // isFav reads that state and gives 0 for ids never marked.
        assertEquals(1, receta.favorita(c, 5));
        assertEquals(1, receta.isFav(c, 5));
        assertEquals(0, receta.isFav(c, 6));
        assertEquals(0, receta.favorita(c, 5));
        assertEquals(1, receta.favorita(c, 6));
        assertEquals(0, receta.isFav(c, 5));
        assertEquals(1, receta.isFav(c, 6));
        assertEquals(0, receta.isFav(c, 99));

        // The four like calls read false, true, true, false in this order, and numVotos stays 0
        // throughout.
        assertFalse(receta.meGusta(c));
        assertTrue(receta.isGusta(c));
        assertTrue(receta.meGusta(c));
        assertFalse(receta.isGusta(c));
        assertEquals(0, receta.numVotos(c));

        assertFalse(Receta.noExiste(c, 5));
        // borraRecetas takes the ids as a String. Deleting 5 leaves 6 in place.
        Receta.borraRecetas(c, "5");
        assertTrue(Receta.noExiste(c, 5));
        assertFalse(Receta.noExiste(c, 6));
    }

    @Test
    public void misRecetasNewestFirstThenAllDeleted() {
        receta(1, "Primera").SaveMIreceta(c);
        Receta segunda = receta(2, "Segunda");
        segunda.SaveMIreceta(c);
        segunda.setTituloReceta("Segunda editada");
        // A second SaveMIreceta replaces id 2, and getMISRecetas lists it ahead of id 1.
        segunda.SaveMIreceta(c);

        List<Receta> mias = Receta.getMISRecetas(c);
        assertEquals(2, mias.size());
        assertEquals("Segunda editada", mias.get(0).getTituloReceta());
        assertEquals("Primera", mias.get(1).getTituloReceta());
        assertFalse(Receta.noExiste2(c, 1));

        Receta.borraMisRecetas(c);
        assertTrue(Receta.getMISRecetas(c).isEmpty());
    }

    @Test
    public void serverCodesMapToLocalDishTypesAndProducts() {
        // Each pair is a server code then the local code it becomes: 141 to 146 map to 2 to 7 and
        // 150 maps to 1, while other values such as 10 and 0 pass through unchanged.
        int[][] tipos = { { 141, 2 }, { 142, 3 }, { 143, 4 }, { 144, 5 }, { 145, 6 }, { 146, 7 }, { 150, 1 }, { 10, 10 }, { 0, 0 } };
        for (int[] tipo : tipos) {
            Receta receta = new Receta();
            receta.setTipoPlato(tipo[0]);
            assertEquals("tipoPlato " + tipo[0], tipo[1], receta.getTipoPlato());
        }
        // Products map 135 to 1, 136 to 8, and 137 to 140 to 2, 4, 5 and 3. 141, 142 and 150
        // become 0, while 9 passes through unchanged.
        int[][] productos = { { 135, 1 }, { 136, 8 }, { 137, 2 }, { 138, 4 }, { 139, 5 }, { 140, 3 }, { 141, 0 }, { 142, 0 }, { 150, 0 }, { 9, 9 } };
        for (int[] producto : productos) {
            Receta receta = new Receta();
            receta.setProductoHero(producto[0]);
            assertEquals("productoHero " + producto[0], producto[1], receta.getProductoHero());
        }
    }

    @Test
    public void perfilSavesUpdatesSignsOutAndDeletes() {
        // activeUser gives -1 while no profile is signed in.
        assertEquals(-1, Perfil.activeUser(c));
        Perfil perfil = new Perfil();
        perfil.setUserId(7);
        perfil.setNombre("Ana");
        perfil.setEmail("ana@recetas.example");
        perfil.setPassword("uno");
        perfil.Save(c);
        assertTrue(Perfil.existe(c, 7));
        assertEquals(7, Perfil.activeUser(c));

        // setNewPassword followed by Save replaces the stored password, as datosUser reads back.
        perfil.setNewPassword("dos");
        perfil.Save(c);
        Perfil guardado = Perfil.datosUser(c);
        assertEquals("Ana", guardado.getNombre());
        assertEquals("dos", guardado.getPassword());

        // desconectarUser clears the active user before DeleteUser removes the profile row.
        perfil.desconectarUser(c);
        assertEquals(-1, Perfil.activeUser(c));
        perfil.DeleteUser(c, 7);
        assertFalse(Perfil.existe(c, 7));
    }

    @Test
    public void productoHeroSavesListsAndDeletes() {
        ProductoHero producto = new ProductoHero();
        producto.setId_categoria(3);
        producto.setTitulo("Mermelada de fresa");
        producto.setUrlTienda("http://recetas.example/tienda");
        producto.Save(c);
        // Saving the same object twice stores two rows, yet a single borrar leaves the table
        // empty.
        producto.Save(c);

        List<ProductoHero> productos = ProductoHero.getProductosHero(c);
        assertEquals(2, productos.size());
        assertEquals("Mermelada de fresa", productos.get(0).getTitulo());
        assertEquals(3, productos.get(0).getId_categoria());

        producto.borrar(c);
        assertTrue(ProductoHero.getProductosHero(c).isEmpty());
        producto.Save(c);
        // borraProdHero clears every product row.
        ProductoHero.borraProdHero(c);
        assertTrue(ProductoHero.getProductosHero(c).isEmpty());
    }
}
