/*
 * Wraps a four-frame marker sprite whose frame stores a forbidden direction: activar sets the
 * frame, position and visibility, getDirProhibida reads the frame back, and desactivar hides the
 * sprite.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class noPasar {
    private Sprite sprite;

    public noPasar(){
        Image tempimg;
        try
        {
         tempimg=Image.createImage("/Res/nopasar.png");
        }
        catch (IOException ex)
        {
         // A failed load is turned into an unchecked exception, so callers need not catch
         // IOException.
         throw new RuntimeException("Error grave al intentar cargar la imagen: noPasar");
        }
        sprite = new Sprite(tempimg, tempimg.getWidth()/4, tempimg.getHeight());
    }

    public void activar(int x,int y,int tipo){
        // tipo must lie in 0..3 because the image is split into four frames.
        sprite.setFrame(tipo);
        sprite.setPosition(x, y);
        sprite.setVisible(true);
    }

    public Sprite getSprite(){
        return sprite;
    }

    public int getDirProhibida(){
        return sprite.getFrame();
    }

    public void desactivar(){
        sprite.setVisible(false);
    }
}
