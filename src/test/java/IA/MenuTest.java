/*
 * Walks the main menu's screens through the emulator: playing and pausing, Opciones, Elegir nivel,
 * Ayuda and Acerca de. Before each test the helper waits past the splash and returns to the main
 * menu, so every test starts from the List. No method order is fixed, and all tests act on the
 * same MIDlet and game canvas.
 */
package IA;

import static org.junit.Assert.*;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest
{
    private IAmenu m;
    private List menu;

    @Before
    public void alMenu() throws Exception
    {
        m = Emulador.iniciar();
        menu = Emulador.alMenu();
    }

    @Test
    public void jugarMuestraElJuegoYMenuLoPausaHastaContinuar() throws Exception
    {
        juegoCanvas j = Emulador.juego();
        jugar();
        // Once a game has been started, the first entry reads "Continuar Juego" instead of
        // "Jugar".
        assertEquals("Continuar Juego", menu.getString(0));
        // MicroEmulator hands the soft keys to Menu and Continuar only outside full-screen mode.
        assertFalse(MIDletBridge.getMIDletAccess(m).getDisplayAccess().isFullScreenMode());
        assertFalse((Boolean) Emulador.campo(j, "pausa"));
        Sprite puntero = (Sprite) Emulador.campo(j, "puntero");
        // Cells are 24 pixels, so dividing by 24 gives the pointer's cell; one cell right gives an
        // x to compare after resuming.
        Emulador.mover(puntero.getX() / 24 + 1, puntero.getY() / 24);
        int x = puntero.getX();

        Emulador.alMenu();
        // Going back to the menu sets pausa on the game.
        assertTrue((Boolean) Emulador.campo(j, "pausa"));
        // A user stays a while in the menu; the game's loop keeps turning meanwhile.
        Thread.sleep(1500);

        jugar();
        // The pointer has not moved during the pause, so the game was resumed and not restarted.
        assertEquals(x, puntero.getX());
        // The same game goes on: its loop reads keys again.
        Emulador.mover(puntero.getX() / 24 - 1, puntero.getY() / 24);
    }

    /** Chooses Velocidad and Sonido in Opciones, then goes back to the main menu. */
    private void opciones(int velocidad, int sonido) throws Exception
    {
        // The form is read before it is shown so that mostrado can wait for that very object.
        Form opciones = (Form) Emulador.campo(m, "opcionesC");
        Emulador.elegir(2);
        Emulador.mostrado(opciones);
        assertEquals("Opciones", opciones.getTitle());
        ((ChoiceGroup) opciones.get(0)).setSelectedIndex(sonido, true);
        ((ChoiceGroup) opciones.get(1)).setSelectedIndex(velocidad, true);
        // alMenu sends backCommand from Opciones, which leaves the chosen indices in place.
        Emulador.alMenu();
    }

    private void jugar() throws Exception
    {
        Emulador.elegir(0);
        Emulador.mostrado(Emulador.juego());
    }

    @Test
    public void opcionesSeAplicanAlSiguienteJugar() throws Exception
    {
        juegoCanvas j = Emulador.juego();
        // Velocity index 2 with sound index 0 (off).
        opciones(2, 0);
        jugar();
        // The velocity index sets the delay: 0 gives 150, 1 gives 125 and 2 gives 100 ms, as
        // asserted here and below.
        assertEquals(100, Emulador.entero(j, "delay"));
        assertFalse((Boolean) Emulador.campo(j, "sonido"));

        Emulador.alMenu();
        opciones(0, 1);
        // New options take effect only on the next Jugar: the delay is still 100 until then.
        assertEquals(100, Emulador.entero(j, "delay"));
        jugar();
        assertEquals(150, Emulador.entero(j, "delay"));
        assertTrue((Boolean) Emulador.campo(j, "sonido"));

        Emulador.alMenu();
        opciones(1, 1);
        jugar();
        assertEquals(125, Emulador.entero(j, "delay"));
    }

    @Test
    public void elegirNivelCargaElNivelElegido() throws Exception
    {
        juegoCanvas j = Emulador.juego();
        jugar();
        // An arrow placed in the running game is gone once the level is loaded again.
        Emulador.ponerFlecha(3, 6, juegoCanvas.TGIRAR, 0);
        // The array is read once; at the end it shows the reloaded count, so loading the level
        // updates this same array.
        int[] restantes = (int[]) Emulador.campo(j, "flechasPPoner");
        assertEquals(0, restantes[juegoCanvas.TGIRAR]);
        Emulador.alMenu();

        List niveles = (List) Emulador.campo(m, "niveles");
        Emulador.elegir(1);
        Emulador.mostrado(niveles);
        assertEquals(1, niveles.size());
        assertEquals("Nivel 0", niveles.getString(0));
        niveles.setSelectedIndex(0, true);
        // nivelCMD loads the selected level and shows the game canvas.
        Emulador.comando("nivelCMD");
        Emulador.mostrado(j);
        assertEquals(0, j.getNivel());
        // Loading the level again restores the arrow count and removes the placed arrow.
        assertEquals(1, restantes[juegoCanvas.TGIRAR]);
        assertNull(Emulador.flechaEn(3, 6));
    }

    @Test
    public void ayudaYAcercaDeMuestranSuTextoYVuelvenAlMenu() throws Exception
    {
        String[] formas = {"ayuda", "acercaDe"};
        String[] titulos = {"Ayuda", "Acerca de"};
        for (int i = 0; i < 2; i++)
        {
            Form f = (Form) Emulador.campo(m, formas[i]);
            // Menu entries 3 and 4 are Ayuda and Acerca de.
            Emulador.elegir(3 + i);
            Emulador.mostrado(f);
            assertEquals(titulos[i], f.getTitle());
            // Each form shows an image first and a non-empty text second.
            assertTrue(f.get(0) instanceof ImageItem);
            assertTrue(((StringItem) f.get(1)).getText().length() > 0);
            Emulador.alMenu();
        }
    }
}
