/*
 * Plays the game through key presses via Emulador and checks both modes. In construction mode the
 * pointer, the view scroll and placing, turning and removing arrows are checked; in running mode,
 * the three blokys, the doors and the falls. Winning is checked too. All tests share one MIDlet
 * and its in-memory record store, and they run in name order because later tests read what earlier
 * ones stored. The win test stores level 1, a fresh IAmenu then finds it, a repeated win leaves it
 * as it was, and the last-level win still sees 1. Each test reaches the game through jugarNivel,
 * which loads the chosen level again.
 */
package IA;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The game as a user plays it; the tests share one MIDlet and run in name order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JuegoTest
{
    private IAmenu m;
    private juegoCanvas j;

    /**
     * iniciar returns the same MIDlet after its first call, so both handles point at the one
     * shared game.
     */
    @Before
    public void iniciar() throws Exception
    {
        m = Emulador.iniciar();
        j = Emulador.juego();
    }

    private int restantes(int tipo) throws Exception
    {
        // flechasPPoner holds, per arrow-type index, how many arrows of that type can still be
        // placed.
        return ((int[]) Emulador.campo(j, "flechasPPoner"))[tipo];
    }

    private void esperarRestantes(final int tipo, final int n) throws Exception
    {
        // The count changes on the game's tick, not during the key press, so it is polled.
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() throws Exception { return restantes(tipo) == n; } }, 3000);
    }

    private int nivelGuardado() throws Exception
    {
        // The first byte of record 1 is the saved level number.
        return ((RecordStore) Emulador.campo(m, "rs")).getRecord(1)[0];
    }

    /** Level 0 is won by one rotating arrow in front of the creator, turned to point up. */
    private void ganarNivel0() throws Exception
    {
        Emulador.jugarNivel(0);
        // Each FUEGO press on a placed arrow adds one to its direction modulo 4, starting from
        // right (0): 0→1→2→3, which is up.
        Emulador.ponerFlecha(6, 6, juegoCanvas.TGIRAR, 3);
        Emulador.correrHastaGanar();
    }

    @Test
    public void construccionMueveColocaGiraYQuitaFlechas() throws Exception
    {
        Emulador.jugarNivel(0);
        // The view follows the pointer and the floor moves the other way.
        Emulador.mover(3, 9);
        // The view scrolls on the game's tick, so the test waits for yview to settle at 104.
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() throws Exception { return Emulador.entero(j, "yview") == 104; } }, 3000);
        // The floor is offset by minus the view's position within a 24-pixel tile: 104 % 24 = 8,
        // so ajusteY is -8.
        assertEquals(-(104 % 24), Emulador.entero(Emulador.campo(j, "piso"), "ajusteY"));

        // One turn from right gives down (ABAJO), and level 0's only rotating arrow is now used,
        // so its count is 0.
        Flecha f = Emulador.ponerFlecha(3, 9, juegoCanvas.TGIRAR, 1);
        assertEquals(Flecha.GIRATORIA, f.esTipo());
        assertEquals(juegoCanvas.ABAJO, f.getDir());
        assertEquals(0, restantes(juegoCanvas.TGIRAR));
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() throws Exception { return "Flechas Restantes: 0".equals(Emulador.campo(j, "sms")); } }, 3000);

        // None of that type is left, so a free cell takes nothing.
        Emulador.mover(4, 9);
        // FUEGO on a free cell places nothing once the count for the selected type is 0.
        Emulador.tecla(Emulador.FUEGO);
        Emulador.mover(3, 9);
        assertNull(Emulador.flechaEn(4, 9));

        // GAME_D removes the arrow under the pointer, which is back at (3,9). The arrow is hidden
        // and the count returns to 1.
        Emulador.tecla(Emulador.GAME_D);
        esperarRestantes(juegoCanvas.TGIRAR, 1);
        assertFalse(f.getSprite().isVisible());
    }

    @Test
    public void ejecucionSueltaTresBlokysYLosQueChocanCaen() throws Exception
    {
        // Without arrows the first bloky takes the door ahead, the second falls at it, taken,
        // and the third falls against the second.
        Emulador.jugarNivel(0);
        final Object[] bloky = (Object[]) Emulador.campo(j, "bloky");
        final Object[] puerta = (Object[]) Emulador.campo(j, "puerta");
        // GAME_C switches to running mode; the second press below switches back.
        Emulador.tecla(Emulador.GAME_C);
        // A bloky that has fallen stays visible with SPEED 0, so two such blokys mean both the
        // second and third have fallen.
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() throws Exception {
            int caidos = 0;
            for (Object b : bloky)
                if (((Bloky) b).getSprite().isVisible() && Emulador.entero(b, "SPEED") == 0)
                    caidos++;
            return caidos == 2;
        } }, 20000);
        assertEquals("Ejecucion activado", Emulador.campo(j, "sms"));
        int ocupadas = 0;
        for (Object p : puerta)
            if (((puertaJuego) p).getOcupado())
                ocupadas++;
        // Only the first bloky took a door, so the level is not won.
        assertEquals(1, ocupadas);
        assertFalse(j.getGano());

        // Back in construction mode every bloky is hidden and every door freed, as the loops below
        // check.
        Emulador.tecla(Emulador.GAME_C);
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() throws Exception { return (Boolean) Emulador.campo(j, "construccion"); } }, 3000);
        for (Object b : bloky)
            assertFalse(((Bloky) b).getSprite().isVisible());
        for (Object p : puerta)
            assertFalse(((puertaJuego) p).getOcupado());
    }

    @Test
    public void ganarGuardaElSiguienteNivelYLoAgregaALaLista() throws Exception
    {
        // The store is in memory (--rms memory) and starts at level 0 in this JVM.
        assertEquals(0, nivelGuardado());
        ganarNivel0();
        // After a win, siguiente loads the next level, saves it and appends "Nivel 1" to the level
        // list.
        Emulador.comando("siguiente");
        assertEquals(1, j.getNivel());
        assertFalse(j.getGano());
        assertEquals(1, nivelGuardado());
        List niveles = (List) Emulador.campo(m, "niveles");
        assertEquals(2, niveles.size());
        assertEquals("Nivel 1", niveles.getString(1));
    }

    @Test
    public void progresoSeConservaEnUnNuevoInicio() throws Exception
    {
        // Follows the win above: level 1 is stored.
        List niveles = (List) Emulador.campo(new IAmenu(), "niveles");
        // A new IAmenu builds its level list from the same in-memory store, so Nivel 1 is there
        // without another win.
        assertEquals(2, niveles.size());
        assertEquals("Nivel 1", niveles.getString(1));
    }

    @Test
    public void repetirUnNivelGanadoNoLoAgregaOtraVez() throws Exception
    {
        // In name order this runs after the first win, so level 1 is already stored.
        assertEquals(1, nivelGuardado());
        ganarNivel0();
        Emulador.comando("siguiente");
        // Winning level 0 again still moves to level 1, but the stored level and the list size are
        // left as they were.
        assertEquals(1, j.getNivel());
        assertEquals(1, nivelGuardado());
        assertEquals(2, ((List) Emulador.campo(m, "niveles")).size());
    }

    @Test
    public void ultimoNivelGanadoMuestraLasFelicitaciones() throws Exception
    {
        Emulador.jugarNivel(0);
        // Jumps straight from level 0 to level 9, the last of the levels 0 to 9, without the menu.
        j.cargarNivel(9);
        // A normal arrow turned twice at (10,6), an inverting one turned once at (6,6) and a
        // rotating one turned once at (6,9) lead all three blokys to doors.
        Emulador.ponerFlecha(10, 6, juegoCanvas.TNORMAL, 2);
        Emulador.ponerFlecha(6, 6, juegoCanvas.TINVERTIR, 1);
        Emulador.ponerFlecha(6, 9, juegoCanvas.TGIRAR, 1);
        Emulador.correrHastaGanar();
        Emulador.comando("siguiente");
        // After the last level, siguiente shows the gameOver form instead of loading another
        // level.
        Emulador.mostrado((Form) Emulador.campo(m, "gameOver"));
        // The stored level is left at 1.
        assertEquals(1, nivelGuardado());
    }
}
