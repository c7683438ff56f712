/*
 * Draws the game's toolbar. The constructor loads a background tile, an arrow strip and two status
 * images, and dibujar repaints them all on each call. Drawing order matters: first the bars, then
 * the selection highlight, then the arrows over it, then the status image and message.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class juegoGUI {
    private Image fondoGui,tempimg,imgRojo,imgVerde;

    private Sprite flecha;

    public juegoGUI(){
        try {
            tempimg=Image.createImage("/Res/flechas_tile.png");
        } catch (IOException ex) {}
         try {
          imgRojo=Image.createImage("/Res/estado_Rojo.png");
        } catch (IOException ex) {}
         try {
             imgVerde=Image.createImage("/Res/estado_Verde.png");
        } catch (IOException ex) {}
           // The strip is cut into 16 equal-width frames, and dibujar uses only frames 0, 4, 8 and
           // 12.
           flecha=new Sprite(tempimg,tempimg.getWidth()/16,tempimg.getHeight());
        try {
            fondoGui=Image.createImage("/Res/gui_iA.png");
        } catch (IOException ex) {
        }
    }

    public void dibujar(Graphics g,byte opcion,boolean construccion,int w,int h,String sms){
        // top and bottom bars tiled across the screen width
        for( int i = 0; i <= w/24; i++) {
          // i runs from 0 to w/24 inclusive, so a partial last tile fills the remaining width; for
          // w=128 that is six tiles, the last at x=120.
          g.drawImage( fondoGui, i*24, 0, Graphics.TOP|Graphics.LEFT );
          g.drawImage( fondoGui, i*24, 136, Graphics.TOP|Graphics.LEFT );
        }

        g.setColor(100,50,255);
        // The highlight sits under the arrow slot chosen by opcion at x=32+opcion*24, so opcion 2
        // gives x=80, the same x the third arrow gets below.
        g.fillRoundRect(32+opcion*24, 0, 20, 20, 15, 15);
        g.setColor(0,0,0);
        g.drawRoundRect(32+opcion*24, 0, 20, 20, 15, 15);

        g.setColor(0,0,0);
        g.drawRoundRect(32+opcion*24+1, 1, 19, 19, 15, 15);

        for( int i = 0; i <= 3; i++) {
        flecha.setFrame(i*4);
        flecha.setPosition(32+i*24, 0);
        flecha.paint(g);}

        if(construccion)
        g.drawImage(imgVerde, 0, 0, Graphics.TOP | Graphics.LEFT);
        else
        g.drawImage(imgRojo, 0, 0, Graphics.TOP | Graphics.LEFT);
    
        // The message is centred at x=64 on the bottom bar drawn at y=136.
        g.drawString(sms, 64, 140, Graphics.TOP | Graphics.HCENTER);

    }
}
