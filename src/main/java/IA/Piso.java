/*
 * Draws a floor of repeated 24-pixel tiles whose offsets shift with the view and wrap to 0 at ±24
 * px, so the pattern appears to scroll without end.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Piso{
    Image tile;
    int ajusteX = 0;
    int ajusteY = 0;

    public Piso()
    {
        try{tile = Image.createImage("/Res/piso.png");}catch(IOException ex){throw new RuntimeException("Error grave al intentar cargar la imagen: piso.png");}
    }

    public void ajustarX(int d)
    {
        ajusteX += d;
        if ((ajusteX >= 24) || (ajusteX <= -24))
            ajusteX = 0;
    }

    public void ajustarY(int d)
    {
        ajusteY += d;
        if ((ajusteY >= 24) || (ajusteY <= -24))
            ajusteY = 0;
    }

    public void dibujar(Graphics g)
    {
        // Columns start at -24 and end at 132, and rows run from 0 to 168, so each pass draws an 8
        // by 8 grid.
        for (int i = -24; i < 156; i += 24)
            for (int j = 0; j < 170; j += 24)
                g.drawImage(tile, i + ajusteX, j + ajusteY, g.LEFT | g.TOP);
    }
}
