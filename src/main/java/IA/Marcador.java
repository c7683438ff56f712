/*
 * Draws a dot on the screen edge that points toward an object outside the view, in the colour
 * given to the constructor. dibujar takes the object's world rectangle and the view origin, picks
 * the edge the object lies beyond and clamps the dot along that edge. Nothing is drawn while the
 * object is in view.
 */
package IA;

import javax.microedition.lcdui.Graphics;

public class Marcador {

    private int x = 0;
    private int y = 0;
    private int r, g, b;

    public Marcador(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    private int dentroDe(int valor, int limiteInf, int limiteSup) {
        if (valor < limiteInf) {
            return limiteInf;
        }
        if (valor > limiteSup) {
            return limiteSup;
        }
        return valor;
    }

    public void dibujar(Graphics graph, int sx, int sy, int ancho, int alto, int xView, int yView) {
        int tamano = 8;

        boolean region1 = sx + ancho < xView;
        boolean region2 = sx > xView + IAmenu.ANCHO;
        // The top and bottom tests reach 24 pixels into the screen, so an object in those bands
        // still counts as off-screen.
        boolean region3 = sy + alto < yView + 24;
        boolean region4 = sy > yView + IAmenu.ALTO - 24;

        if (region1) {
            x = 0;
            y = dentroDe(sy - yView, 0, IAmenu.ALTO - tamano);
        }
        if (region2) {
            x = IAmenu.ANCHO - tamano;
            y = dentroDe(sy - yView, 0, IAmenu.ALTO - tamano);
        }
        // Later tests overwrite earlier ones, so an object above and to the left ends up on the
        // top edge. Example: with sx-xView = -50, x clamps to 0 and y is 0.
        if (region3) {
            x = dentroDe(sx - xView, 0, IAmenu.ANCHO - tamano);
            y = 0;
        }
        if (region4) {
            x = dentroDe(sx - xView, 0, IAmenu.ANCHO - tamano);
            y = IAmenu.ALTO - tamano;
        }

        if (region1 | region2 | region3 | region4) {
            graph.setColor(r, g, b);
            // A filled dot with a black outline of the same 8-pixel size.
            graph.fillArc(x, y, tamano, tamano, 0, 360);
            graph.setColor(0, 0, 0);
            graph.drawArc(x, y, tamano, tamano, 0, 360);
        }

    }
}
