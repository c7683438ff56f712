/*
 * Models a door sprite with a four-frame animation. ocupar beeps and marks the door occupied,
 * after which each step call advances one frame, and desactivar resets it to frame 0.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;

public class puertaJuego {
    private Image tempimg;
    private Sprite sprite;
    private boolean ocupado=false;

    public puertaJuego(){
       try {
           tempimg=Image.createImage("/Res/puerta.png");
        } catch (IOException ex) {
        }
        sprite = new Sprite(tempimg,tempimg.getWidth()/4,tempimg.getHeight());
    }

    public void posicionarEn(int x,int y){
        sprite.setPosition(x, y);
    }

    public void step(){
        // The door advances only while occupied and stops at the last frame 3, so starting from
        // frame 0 it takes three step calls.
        if(sprite.getFrame()!=3 & ocupado) sprite.nextFrame();
    }

    public void desactivar(){
        ocupado=false;
        sprite.setFrame(0);
    }

    public void quitar(){
        sprite.setVisible(false);
        desactivar();
    }

    public void activar(int x,int y){
        sprite.setVisible(true);
        posicionarEn(x, y);
    }

    public void ocupar(){
        try {
            // playTone takes note 50, 100 ms and volume 100; a failure is only logged, so ocupado
            // is still set.
            Manager.playTone(50,100,100);

        } catch(Exception e) {
            System.out.println("failed to play tone");
        }
        ocupado=true;
    }

    public boolean getOcupado(){return ocupado;}

    public Sprite getSprite(){return sprite;}
}
