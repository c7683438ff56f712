package IA;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator headless, once per JVM, and drives it as the
 * host does (keys through the display, commands through commandAction).
 */
final class Emulador
{
    // Key codes of MicroEmulator's default device.
    static final int ARRIBA = -1, ABAJO = -2, IZQUIERDA = -3, DERECHA = -4, FUEGO = -5;
    static final int GAME_A = 49, GAME_B = 51, GAME_C = 55, GAME_D = 57;

    interface Condicion { boolean vale() throws Exception; }

    private static IAmenu midlet;

    private Emulador() {}

    static synchronized IAmenu iniciar() throws Exception
    {
        if (midlet == null)
        {
            Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "IA.IAmenu"});
            esperar(new Condicion() { public boolean vale() { return MIDletBridge.getCurrentMIDlet() instanceof IAmenu; } }, 10000);
            midlet = (IAmenu) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static void esperar(Condicion c, long ms) throws Exception
    {
        long fin = System.currentTimeMillis() + ms;
        while (!c.vale())
        {
            if (System.currentTimeMillis() > fin)
                throw new AssertionError("no se cumplio en " + ms + " ms");
            Thread.sleep(10);
        }
    }

    static Displayable actual()
    {
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Waits until the display shows d; the host switches screens on its event thread. */
    static void mostrado(final Displayable d) throws Exception
    {
        esperar(new Condicion() { public boolean vale() { return actual() == d; } }, 6000);
    }

    static Object campo(Object o, String nombre) throws Exception
    {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass())
            try
            {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {}
        throw new NoSuchFieldException(nombre);
    }

    static int entero(Object o, String nombre) throws Exception
    {
        return ((Number) campo(o, nombre)).intValue();
    }

    static juegoCanvas juego() throws Exception
    {
        return (juegoCanvas) campo(midlet, "juego");
    }

    /** Picks an entry of the main menu, as the host does for an IMPLICIT list. */
    static void elegir(int indice) throws Exception
    {
        List menu = (List) campo(midlet, "menu");
        menu.setSelectedIndex(indice, true);
        midlet.commandAction(List.SELECT_COMMAND, menu);
    }

    /** Sends one of the MIDlet's commands (backCommand, nivelCMD, siguiente) from the current screen. */
    static void comando(String nombre) throws Exception
    {
        midlet.commandAction((Command) campo(midlet, nombre), actual());
    }

    /** Waits for the splash to end, then goes back to the main menu as "Menu" does. */
    static List alMenu() throws Exception
    {
        iniciar();
        esperar(new Condicion() { public boolean vale() { return actual() != null && !(actual() instanceof Alert); } }, 6000);
        comando("backCommand");
        List menu = (List) campo(midlet, "menu");
        mostrado(menu);
        return menu;
    }

    /** Goes to the main menu and plays level n, as a user would through Elegir nivel. */
    static void jugarNivel(int n) throws Exception
    {
        alMenu();
        elegir(1);
        List niveles = (List) campo(midlet, "niveles");
        mostrado(niveles);
        niveles.setSelectedIndex(n, true);
        comando("nivelCMD");
        mostrado(juego());
    }

    /** Presses and releases a key, then waits until the game's tick has read it. */
    static void tecla(int codigo) throws Exception
    {
        final GameCanvas canvas = juego();
        DisplayAccess da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        // getKeyStates locks the canvas, so the game reads the press and the release together.
        synchronized (canvas)
        {
            da.keyPressed(codigo);
            da.keyReleased(codigo);
        }
        esperar(new Condicion() { public boolean vale() throws Exception { return entero(canvas, "latchedKeyState") == 0; } }, 3000);
    }

    /** Moves the game's pointer to a cell, a key a step, each step waited for. */
    static void mover(int columna, int fila) throws Exception
    {
        final Sprite p = (Sprite) campo(juego(), "puntero");
        while (p.getX() != columna * 24 || p.getY() != fila * 24)
        {
            final int x = p.getX() + 24 * Integer.signum(columna * 24 - p.getX());
            final int y = p.getX() != columna * 24 ? p.getY() : p.getY() + 24 * Integer.signum(fila * 24 - p.getY());
            tecla(x > p.getX() ? DERECHA : x < p.getX() ? IZQUIERDA : y > p.getY() ? ABAJO : ARRIBA);
            esperar(new Condicion() { public boolean vale() { return p.getX() == x && p.getY() == y; } }, 3000);
        }
    }

    /** Places an arrow of a type on a cell and turns it, each key waited for by its effect. */
    static Flecha ponerFlecha(final int columna, final int fila, int tipo, int giros) throws Exception
    {
        final juegoCanvas j = juego();
        mover(columna, fila);
        while (entero(j, "opcion") != tipo)
        {
            final int antes = entero(j, "opcion");
            tecla(antes < tipo ? GAME_B : GAME_A);
            esperar(new Condicion() { public boolean vale() throws Exception { return entero(j, "opcion") != antes; } }, 3000);
        }
        tecla(FUEGO);
        esperar(new Condicion() { public boolean vale() throws Exception { return flechaEn(columna, fila) != null; } }, 3000);
        final Flecha f = flechaEn(columna, fila);
        for (int i = 0; i < giros; i++)
        {
            final int dir = (f.getDir() + 1) % 4;
            tecla(FUEGO);
            esperar(new Condicion() { public boolean vale() { return f.getDir() == dir; } }, 3000);
        }
        return f;
    }

    /** The visible arrow on a cell, or null. */
    static Flecha flechaEn(int columna, int fila) throws Exception
    {
        for (Object o : (Object[]) campo(juego(), "f"))
        {
            Sprite s = ((Flecha) o).getSprite();
            if (s.isVisible() && s.getX() == columna * 24 && s.getY() == fila * 24)
                return (Flecha) o;
        }
        return null;
    }

    /** Switches to running mode and waits until all three doors are taken. */
    static void correrHastaGanar() throws Exception
    {
        final juegoCanvas j = juego();
        tecla(GAME_C);
        esperar(new Condicion() { public boolean vale() { return j.getGano(); } }, 60000);
    }
}
