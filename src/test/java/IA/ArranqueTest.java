/*
 * Checks the MIDlet's start and its exit under the headless emulator. A splash Alert comes first,
 * then the six-entry main List. Choosing the last entry closes the record store and ends the
 * MIDlet.
 */
package IA;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Name order puts the start test before the exit test, and the exit test leaves no MIDlet behind.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArranqueTest
{
    @Test
    public void arrancaConLaPresentacionYLuegoElMenu() throws Exception
    {
        Emulador.iniciar();
        // iniciar starts the MIDlet only once per JVM, so this expects the splash to still be
        // showing.
        assertTrue(Emulador.actual() instanceof Alert);
        // The host swaps the splash for the menu on its own thread, so the test polls for up to
        // 6000 ms.
        Emulador.esperar(new Emulador.Condicion() { public boolean vale() { return Emulador.actual() instanceof List; } }, 6000);
        List menu = (List) Emulador.actual();
        assertEquals("Ignorancia Artificial", menu.getTitle());
        String[] entradas = {"Jugar", "Elegir nivel", "Opciones", "Ayuda", "Acerca de", "Salir"};
        assertEquals(entradas.length, menu.size());
        // MicroEmulator drops the icons of an IMPLICIT list, so only the texts can be read back.
        for (int i = 0; i < entradas.length; i++)
            assertEquals(entradas[i], menu.getString(i));
    }

    // Runs last in this JVM: the MIDlet is gone afterwards.
    @Test
    public void salirCierraElRegistroYTerminaElMidlet() throws Exception
    {
        IAmenu m = Emulador.iniciar();
        // The store handle is taken before exit so that the same object can be probed afterwards.
        RecordStore rs = (RecordStore) Emulador.campo(m, "rs");
        // Index 5 is "Salir", the last of the six entries.
        Emulador.elegir(5);
        try
        {
            rs.getNumRecords();
            fail("el registro sigue abierto");
        } catch (RecordStoreNotOpenException e) {}
        // Once the MIDlet has ended, the emulator's current MIDlet is no longer this instance.
        assertNotSame(m, MIDletBridge.getCurrentMIDlet());
    }
}
