/*
 * Checks the game's rules directly on game objects built in the test, without key input. It covers
 * levels, free cells, arrows, conveyors, stops, doors, the creator and blokys colliding. Cell (c,
 * r) is at pixel (24c, 24r). Private fields and the private libre method are reached by
 * reflection.
 */
package IA;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Before;
import org.junit.Test;

/** The rules the game rests on, on the game's own objects. */
public class ReglasTest
{
    @Before
    public void iniciar() throws Exception
    {
        // Images need the emulator's device.
        Emulador.iniciar();
    }

    /** A bloky that has just come out moving right at x, y. */
    private Bloky bloky(int x, int y)
    {
        // activar starts the bloky moving right at the given pixel position.
        Bloky b = new Bloky();
        b.activar(x, y);
        return b;
    }

    private int velocidad(Bloky b) throws Exception
    {
        // SPEED is 3 while a bloky moves and 0 once it has stopped or fallen, as the tests below
        // check.
        return Emulador.entero(b, "SPEED");
    }

    @Test
    public void nivelesTienenParedesTresPuertasYElCreador() throws Exception
    {
        juegoCanvas j = new juegoCanvas();
        // Ten levels, numbered 0 to 9, are loaded into one canvas in turn.
        for (int n = 0; n < 10; n++)
        {
            j.cargarNivel(n);
            int puertas = 0;
            for (Object p : (Object[]) Emulador.campo(j, "puerta"))
                if (((puertaJuego) p).getSprite().isVisible())
                    puertas++;
            assertEquals("nivel " + n, 3, puertas);
            int flechas = 0;
            for (int c : (int[]) Emulador.campo(j, "flechasPPoner"))
                flechas += c;
            // Each level offers between 1 and 16 arrows across all types.
            assertTrue("nivel " + n, flechas > 0 && flechas <= 16);
            TiledLayer mapa = (TiledLayer) Emulador.campo(j, "tileMapa");
            // A map of 15 columns by 14 rows, with a nonzero tile on every cell of its four edges.
            for (int c = 0; c < 15; c++)
                assertTrue("nivel " + n, mapa.getCell(c, 0) != 0 && mapa.getCell(c, 13) != 0);
            for (int f = 0; f < 14; f++)
                assertTrue("nivel " + n, mapa.getCell(0, f) != 0 && mapa.getCell(14, f) != 0);
            Sprite creador = ((creadorJuego) Emulador.campo(j, "creador")).getSprite();
            // The creator stands on an empty tile (0), inside the border.
            assertEquals(0, mapa.getCell(creador.getX() / 24, creador.getY() / 24));
            assertTrue("nivel " + n, creador.getX() > 0 && creador.getY() > 0);
        }
    }

    @Test
    public void celdaLibreEsSueloSinObjetos() throws Exception
    {
        juegoCanvas j = new juegoCanvas();
        Sprite puntero = (Sprite) Emulador.campo(j, "puntero");
        // libre takes no arguments; it judges the cell under the pointer, which is why the pointer
        // is moved before each call.
        Method libre = juegoCanvas.class.getDeclaredMethod("libre");
        libre.setAccessible(true);
        // Level 5: creator (1,6), stop (5,6), door (11,1); level 3: conveyor (6,2).
        int[][] casos = {{5, 2, 2, 1}, {5, 0, 0, 0}, {5, 1, 6, 0}, {5, 5, 6, 0}, {5, 11, 1, 0}, {3, 6, 2, 0}};
        for (int[] c : casos)
        {
            j.cargarNivel(c[0]);
            puntero.setPosition(c[1] * 24, c[2] * 24);
            assertEquals("nivel " + c[0] + " celda " + c[1] + "," + c[2], c[3] == 1, libre.invoke(j));
        }
        ((Flecha[]) Emulador.campo(j, "f"))[0].activar(2 * 24, 2 * 24, Flecha.NORMAL);
        puntero.setPosition(2 * 24, 2 * 24);
        assertEquals(false, libre.invoke(j));
    }

    @Test
    public void flechasGiranSegunSuTipo() throws Exception
    {
        Flecha f = new Flecha();
        byte[] tipos = {Flecha.NORMAL, Flecha.INVERTIR, Flecha.GIRATORIA, Flecha.FANTASMA};
        // Per type, the directions after each turn: normal stays right (0), inverting flips
        // between left (2) and right, rotating steps 1, 2, 3, 0, and ghost stays at 0.
        int[][] direcciones = {{0, 0, 0, 0}, {2, 0, 2, 0}, {1, 2, 3, 0}, {0, 0, 0, 0}};
        for (int t = 0; t < 4; t++)
        {
            f.activar(0, 0, tipos[t]);
            for (int paso = 0; paso < 4; paso++)
            {
                f.girar();
                assertEquals("tipo " + t + " paso " + paso, direcciones[t][paso], f.getDir());
            }
        }
        // Turning by hand wraps at 360, and a new placement points right again.
        f.activar(0, 0, Flecha.NORMAL);
        for (int paso = 1; paso <= 4; paso++)
        {
            // Each 90-degree turn adds one to the direction, so four turns give 1, 2, 3 and back
            // to 0.
            f.computarRotacion(90);
            assertEquals(paso % 4, f.getDir());
        }
        // One more turn leaves the direction at 1, so the next activar must bring it back to
        // right.
        f.computarRotacion(90);
        f.activar(0, 0, Flecha.NORMAL);
        assertEquals(juegoCanvas.DERECHA, f.getDir());
    }

    @Test
    public void flechasYCintasGiranAlBloky() throws Exception
    {
        Bloky b = bloky(0, 0);
        Flecha f = new Flecha();
        f.activar(24, 0, Flecha.GIRATORIA);
        // The rotating arrow is turned to point down (1).
        f.computarRotacion(90);
        b.step();
        assertTrue(b.colisionConFlecha(f.getSprite(), f.getDir(), f.getId()));
        assertEquals(juegoCanvas.ABAJO, b.getDir());
        // The bloky turns down and is set onto the arrow's column, x = 24.
        assertEquals(24, Emulador.entero(b, "x"));
        // The same arrow does not act again while the bloky is still on it.
        assertFalse(b.colisionConFlecha(f.getSprite(), juegoCanvas.IZQUIERDA, f.getId()));

        b = bloky(0, 0);
        Cinta c = new Cinta();
        c.activar(24, 0, juegoCanvas.ABAJO);
        b.step();
        // After two steps the conveyor at x = 24 does not act while the third argument is true,
        // nor when given right, the bloky's own heading. With false and down, it turns the bloky
        // down and sets x to 24.
        b.step();
        assertFalse(b.colisionConCinta(c.getSprite(), c.getDir(), true));
        assertFalse(b.colisionConCinta(c.getSprite(), juegoCanvas.DERECHA, false));
        assertTrue(b.colisionConCinta(c.getSprite(), c.getDir(), false));
        assertEquals(juegoCanvas.ABAJO, b.getDir());
        assertEquals(24, Emulador.entero(b, "x"));
    }

    @Test
    public void stopSoloDetieneEnSuDireccion() throws Exception
    {
        Bloky b = bloky(0, 0);
        noPasar s = new noPasar();
        b.step();
        // A stop that forbids down, left or up leaves a bloky heading right at speed 3.
        for (int dir : new int[]{juegoCanvas.ABAJO, juegoCanvas.IZQUIERDA, juegoCanvas.ARRIBA})
        {
            s.activar(24, 0, dir);
            b.colisionStop(s.getSprite(), s.getDirProhibida());
            assertEquals(3, velocidad(b));
        }
        // Only a stop that forbids right, the bloky's heading, brings it to 0.
        s.activar(24, 0, juegoCanvas.DERECHA);
        b.colisionStop(s.getSprite(), s.getDirProhibida());
        assertEquals(0, velocidad(b));
    }

    @Test
    public void puertaLibreAbsorbeYOcupadaHaceCaer() throws Exception
    {
        puertaJuego p = new puertaJuego();
        p.activar(24, 0);
        Bloky b = bloky(0, 0);
        b.step();
        // A free door takes the bloky: the collision returns true and the bloky is hidden.
        assertTrue(b.colisionConPuerta(p.getSprite(), p.getOcupado()));
        assertFalse(b.getSprite().isVisible());
        // No sound device here: the tone fails and the door is taken all the same.
        p.ocupar();
        assertTrue(p.getOcupado());

        b = bloky(0, 0);
        b.step();
        // A taken door returns false and the bloky falls in place: still visible, with speed 0.
        assertFalse(b.colisionConPuerta(p.getSprite(), p.getOcupado()));
        assertTrue(b.getSprite().isVisible());
        assertEquals(0, velocidad(b));
    }

    @Test
    public void creadorNoDerribaDurante40Pasos() throws Exception
    {
        creadorJuego c = new creadorJuego();
        c.posicionar(24, 24);
        Bloky b = bloky(24, 24);
        for (int paso = 1; paso <= 40; paso++)
        {
            // Back and forth, so the bloky stays on the creator.
            b.cambiarDireccion(paso % 2 == 1 ? juegoCanvas.DERECHA : juegoCanvas.IZQUIERDA);
            b.step();
            // For steps 1 to 39 the creator does not act on the bloky; on step 40 the collision is
            // true and the bloky falls.
            assertEquals("paso " + paso, paso == 40, b.collisionConCreador(c.getSprite()));
        }
        assertEquals(0, velocidad(b));
    }

    @Test
    public void blokyCaeContraOtroNoContraSiMismo() throws Exception
    {
        Bloky a = bloky(0, 0);
        Bloky b = bloky(12, 0);
        // Its own sprite and id leave the bloky moving at speed 3.
        a.colisionBloky(a.getSprite(), a.getId());
        assertEquals(3, velocidad(a));
        // b at x = 12 overlaps a, so a falls to speed 0 but stays visible.
        a.colisionBloky(b.getSprite(), b.getId());
        assertEquals(0, velocidad(a));
        assertTrue(a.getSprite().isVisible());
    }
}
