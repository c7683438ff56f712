package IA;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class creadorJuego {
    // Secuencia activado
    private int[] seq_crear = {0,1,2,3,2,3,1,3,4,0,0,0,0,0};
    // Secunencia creador normal
    private int[] seq_normal = {0,1};
    private Image imagen;
    private Sprite sprite;
    private int numGenerador;

    public creadorJuego ()
    {
        try{imagen = Image.createImage("/Res/creador.png");}catch(IOException ex){throw new RuntimeException("Error grave al intentar cargar la imagen: creador.png");}
        // The image holds five equal frames side by side.
        sprite = new Sprite(imagen, imagen.getWidth()/5, imagen.getHeight());
    }

    // Fuera de construccion, devuelve verdadero cada vez que la
    // animacion llega al frame 8 mientras queden bloques por generar
    public boolean step(boolean modo_construccion)
    {
        sprite.nextFrame();
        // Outside building mode, index 8 of seq_crear comes once per 14-frame cycle, so one block
        // is signalled per cycle until the count reaches zero; then the idle sequence returns.
        if (!modo_construccion)
            if(numGenerador > 0 & sprite.getFrame() == 8)
            {
                numGenerador--;
                return true;
            }
            else
                // Set only once, since setting a sequence restarts it at its first frame.
                if (numGenerador == 0 & sprite.getFrameSequenceLength() != seq_normal.length)
                    sprite.setFrameSequence(seq_normal);
        return false;
    }

    public void desactivar()
    {
        sprite.setFrameSequence(seq_normal);
        sprite.setFrame(0);
    }

    public void activar()
    {
        sprite.setFrameSequence(seq_crear);
        // Each activation signals three blocks, counted down in step.
        numGenerador = 3;
    }

    public void posicionar(int x, int y)
    {
        sprite.setPosition(x, y);
    }

    public Sprite getSprite()
    {
        return sprite;
    }

}
