/*
 * A walking block that moves in four directions, turns at arrows and belts, and falls over when it
 * hits walls, other blocks, stops or its launch point; it leaves play when it reaches a free door.
 * Each instance takes a number from a shared counter and owns an Avatar whose side is that number
 * minus one, and caer makes that avatar appear. The caller activates it at a spawn point, calls
 * step each frame and runs the colision methods against level objects. Direction, speed, the
 * ignore timer and the last arrow id are the state those calls share.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Bloky {

    //**********************VARIABLES************************
    private int x;
    private int y;
    private int dir = juegoCanvas.ABAJO;
    // tiempo tras activarse durante el cual no choca con el creador
    private int reloj = 0;
    /**
     * Pixels moved per step; 0 means stopped, and caer relies on that so each fall runs only once.
     */
    private int SPEED = 3;
    /**
     * Frame indexes into the 20-frame strip: each walk sequence cycles one direction's three
     * frames around its middle one, and 12 to 14 are the fall.
     */
    private int[] seq_arriba =
        {
            4, 3, 5, 3
        };
    private int[] seq_abajo =
        {
            1, 0, 2, 0
        };
    private int[] seq_izquierda =
        {
            7, 6, 8, 6
        };
    private int[] seq_derecha =
        {
            10, 9, 11, 9
        };
    private int[] seq_caer =
        {
            12, 13, 14
        };
    /**
     * Counter shared by all instances; the first Bloky gets id 1, the next 2, and so on.
     */
    private static byte BTOTAL = 0;
    private Sprite sprite;
    private byte id;
    private Image imagen;
    /**
     * Id of the arrow that last turned this block, so staying on the same arrow for several frames
     * turns it only once. Arrow ids start at 1, so the reset values -1 and 0 let the next arrow
     * act.
     */
    private byte lastid;
    private boolean SONIDO;
    // avatar personal de cada bloky
    private Avatar avatar;

    public Bloky() {
        BTOTAL++;
        id = BTOTAL;
        SPEED = 3;

        try {
            imagen = Image.createImage("/Res/bloky.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen: bloky_tile.png");
        }
        // The strip is cut into 20 equal frames across its width.
        sprite = new Sprite(imagen, imagen.getWidth() / 20, imagen.getHeight());
        sprite.setPosition(x, y);
        // Collisions use only a 24x8 band starting 15 pixels down, the lower part of the frame.
        sprite.defineCollisionRectangle(0, 15, 24, 8);
        sprite.setVisible(false);
        avatar = new Avatar(id-1);
    }

    public void step() {
        // A hidden block does nothing. A visible one advances its avatar, moves by SPEED, animates
        // and counts the launch timer down to 0.
        if (sprite.isVisible()) {
            avatar.step(IAmenu.ANCHO, IAmenu.ALTO);
            computarMovimiento();
            sprite.nextFrame();
            sprite.setPosition(x, y);
            if (reloj > 0) {
                reloj--;
            }
        }
    }

    public int getId() {
        return id;
    }

    public void cambiarDireccion(int direc) {
        dir = direc;
        switch (dir) {
            case juegoCanvas.DERECHA:
                sprite.setFrameSequence(seq_derecha);
                break;
            case juegoCanvas.ABAJO:
                sprite.setFrameSequence(seq_abajo);
                break;
            case juegoCanvas.IZQUIERDA:
                sprite.setFrameSequence(seq_izquierda);
                break;
            case juegoCanvas.ARRIBA:
                sprite.setFrameSequence(seq_arriba);
                break;

        }
    }

    public boolean collisionConCreador(Sprite s) {

        // While reloj is above 0 the overlap with the creator is ignored, so a freshly launched
        // block can walk away. After that, the overlap makes it fall.
        if (sprite.collidesWith(s, false)) {
            if (reloj>0)
            {
                return false;
            }
            caer();
            return true;
        }
        return false;
    }

    private void computarMovimiento() {
        switch (dir) {
            case juegoCanvas.DERECHA:
                x += SPEED;
                break;
            case juegoCanvas.ABAJO:
                y += SPEED;
                break;
            case juegoCanvas.IZQUIERDA:
                x -= SPEED;
                break;
            case juegoCanvas.ARRIBA:
                y -= SPEED;
                break;

        }
    }

    /**
     * Returns true only on the first call after moving. A stopped block keeps its state, so
     * repeated hits don't restart the fall animation or the avatar.
     */
    public boolean caer() {
        if (SPEED != 0) {
            sprite.setFrameSequence(seq_caer);
            SPEED = 0;
            avatar.aparecer();
            return true;
        }
        return false;
    }

    public boolean colisionConTile(TiledLayer t) {
        if (sprite.collidesWith(t, false)) {
            caer();
            return true;
        }
        return false;
    }

    public boolean colisionConPuerta(Sprite p, boolean ocupado) {
        // A free door takes the block out of play and returns true. An occupied door makes it fall
        // and returns false.
        if (sprite.collidesWith(p, false) & !ocupado) {
            desactivar();
            return true;
        }
        if (sprite.collidesWith(p, false)) {
            caer();
        }
        return false;
    }

    public boolean colisionConFlecha(Sprite s, int d, byte id) {

        // Turns only for an arrow other than the last one. It then moves to the arrow's top-left
        // corner, so the new path starts from the arrow itself.
        if (sprite.collidesWith(s, false) & lastid != id) {
            lastid = id;
            cambiarDireccion(d);
            x=s.getX();
            y=s.getY();
            return true;
        }
        return false;
    }

    public boolean colisionConCinta(Sprite s, int d, boolean b)
    {
        // A belt acts only when it points another way than the block and b is false. Clearing
        // lastid to -1 lets the next arrow act even if it was the previous one.
        if (sprite.collidesWith(s,false)& dir!=d & !b)
        {
            cambiarDireccion(d);
            lastid=-1;
            x=s.getX();
            y=s.getY();
            return true;
        }
        return false;
    }

    public void colisionBloky(Sprite s, int otroid) {
        // The id check skips the block's own sprite when the caller passes every block.
        if (otroid != id & sprite.collidesWith(s, false)) {
            caer();
        }
    }

    public void colisionStop(Sprite s,int dirP)
    {
        // Only a stop facing the same way as the block makes it fall.
        if (sprite.collidesWith(s,false)&dirP==dir)
            caer();
    }

    public void desactivar() {
        SPEED = 0;
        cambiarDireccion(juegoCanvas.IZQUIERDA);
        lastid = 0;
        avatar.desactivar();
        sprite.setVisible(false);
    }

    public void activar(int x, int y) {
        SPEED = 3;
        this.x = x;
        this.y = y;
        sprite.setPosition(x, y);
        sprite.setVisible(true);
        // 40 steps during which collisionConCreador ignores the launch point; at 3 pixels per step
        // that is 120 pixels of travel.
        reloj = 40;
        lastid = -1;
        cambiarDireccion(juegoCanvas.DERECHA);

    }

    public Sprite getSprite() {
        return sprite;

    }

    public void setSonido(boolean n) {
        SONIDO = n;

    }

    public void dibujarAvatar(Graphics g) {
        avatar.dibujar(g);
    }

    public int getDir() {
        return dir;
    }
}
