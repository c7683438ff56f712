/*
 * An arrow tile that redirects blocks. activar places it with a type. The type is a frame offset
 * into a 16-frame strip, and the rotation angle, in steps of 90, selects one of the four frames
 * after that offset. girar turns the rotating types, and getDir turns the angle into a direction
 * for blocks. Each arrow carries an id from a shared counter, so a block reacts to it once per
 * touch.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Flecha {

    //Tipos
    public static final byte NORMAL=0;
    public static final byte INVERTIR=4;
    public static final byte GIRATORIA=8;
    public static final byte FANTASMA=12;
    // Variables
    private int x;
    private int y;
    /**
     * Angle in degrees, kept at 0, 90, 180 or 270 by the 90 and 180 turns.
     */
    private int transformacion=0;
    private int tipo;
    private Sprite sprite;
    private Image imagen;
    private static byte FTOTAL=0;
    private byte idflecha;

    public Flecha()
    {
        FTOTAL++;
        idflecha=FTOTAL;
        try {
            imagen = Image.createImage("/Res/flechas_tile.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen: flechas.png");
        }
        sprite=new Sprite(imagen,imagen.getWidth()/16,imagen.getHeight());
        sprite.setFrame(tipo);
        sprite.setVisible(false);
    }


    public int esTipo()
    {
        return tipo;
    }

    public void computarRotacion(int r)
    {
        // Only one wrap is applied, so 270 + 180 = 450 becomes 90. The frame is the type offset
        // plus the direction value.
        transformacion+=r;
        if (transformacion>=360)
        {
            transformacion-=360;
        }
        sprite.setFrame(tipo+pasarARotacion(transformacion));
    }
    /**
     * Retorna la dirección en que apunta la flecha.
     * @return 0: derecha, 1: abajo, 2: izquierda, 3: arriba.
     */
    public int getDir()
    {
        return pasarARotacion(transformacion);
    }

    public byte getId()
    {
        return idflecha;
    }

    private int pasarARotacion(int angulo)
    {
        // Any angle other than the four quarter turns falls back to DERECHA.
        int aux=juegoCanvas.DERECHA;
        switch (angulo)
        {
            case 0:
            {
                aux=juegoCanvas.DERECHA;
                break;
            }
            case 90:
            {
                aux=juegoCanvas.ABAJO;
                break;
            }
            case 180:
            {
                aux=juegoCanvas.IZQUIERDA;
                break;
            }
            case 270:
            {
                aux=juegoCanvas.ARRIBA;
                break;
            }
        }
        return aux;
    }
    public void girar()
    {
        // INVERTIR flips by 180 and GIRATORIA turns by 90; other types ignore the call. Example:
        // GIRATORIA at 270 turns to 360, wraps to 0 and points DERECHA again.
        switch(tipo)
        {
            case INVERTIR:
                computarRotacion(180);
                break;
            case GIRATORIA:
                computarRotacion(90);
                break;
        }
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    public void activar(int x,int y,int tipo)
    {
        this.x=x;
        this.y=y;
        this.tipo=tipo;
        sprite.setVisible(true);
        sprite.setPosition(x,y);
        // This frame is replaced at once: the angle resets to 0 and computarRotacion(0) picks
        // frame tipo plus the DERECHA value.
        sprite.setFrame(tipo+3);
        transformacion=0;
        computarRotacion(0);
    }

    public void desactivar()
    {
        sprite.setVisible(false);
    }

    public void step()
    {
        sprite.setPosition(x,y);
    }
}
