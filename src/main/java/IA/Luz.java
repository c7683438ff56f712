/*
 * A ring-shaped light with a position and an active flag. activar places it, and dibujar draws a
 * 32-pixel pale circle outline at that corner whatever the flag says.
 */
package IA;

import javax.microedition.lcdui.Graphics;

public class Luz {
    private boolean activo=false;
    private boolean falla=false;
    private int x;
    private int y;
    private int tamano=32;

    public boolean getActivo()
    {
        return activo;
    }

    public void desactivar()
    {
        activo=false;
    }

    public void activar(int nx, int ny, boolean nfalla)
    {
        x=nx;
        y=ny;
        falla=nfalla;
        activo=true;
    }

    public void step()
    {
    }

    public void dibujar(Graphics g)
    {
        g.setColor(210,210,230);
        g.drawArc(x, y, tamano, tamano, 0, 360);
    }
}
