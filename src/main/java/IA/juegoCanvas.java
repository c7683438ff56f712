/*
 * Runs a tile-based puzzle on a 128x160 view with two modes. In construction, the player moves a
 * 24-pixel cursor and places, rotates or removes arrows from a stock kept per type. In execution,
 * the creator spawns blokies that move and collide with the map, arrows, conveyors, doors, stops,
 * each other and the creator. start launches a thread running run, which on each tick reads keys,
 * scrolls the view, steps the objects, checks for a win, draws and sleeps. cargarNivel fills the
 * 15x15 tile layer from a level resource and places objects taken from fixed pools, where an
 * element counts as free while its sprite is hidden.
 */
package IA;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public class juegoCanvas extends GameCanvas implements Runnable {

    private boolean isPlay;
    /**
     * Milliseconds slept at the end of each unpaused tick; setVelocidad changes it.
     */
    private long delay = 125;
    /**
     * Size of the view window in pixels, used for the layer view, the GUI, the border and the
     * scroll thresholds.
     */
    public static final int w = 128;
    public static final int h = 160;

    // direcciones
    public static final int ARRIBA = 3;
    public static final int ABAJO = 1;
    /**
     * Direction codes that cargarNivel passes to conveyors and stops.
     */
    public static final int DERECHA = 0;
    public static final int IZQUIERDA = 2;

    public static final int TNORMAL = 0;
    public static final int TINVERTIR = 1;
    public static final int TGIRAR = 2;
    public static final int TFANTASMA = 3;
    /**
     * A 15x15 grid of 24-pixel cells, so the map spans 360x360 pixels.
     */
    private TiledLayer tileMapa;
    private LayerManager layerManager;
    private Image tempimg, imgGanar;
    private int nivel = 0;

    // objetos del mapa
    private final int numBloky = 3;
    /**
     * Pool sizes; each placing or spawning method silently skips the request when every element of
     * its pool is already visible.
     */
    private final int numF = 4*4;
    private final int numPuerta = 3;
    private final int numStop = 10;
    private final int numCinta = 16;
    private final int numLuces = 16;
    
    private Bloky[] bloky = new Bloky[numBloky];
    private Flecha[] f = new Flecha[numF];
    private puertaJuego[] puerta = new puertaJuego[numPuerta];
    private noPasar[] stop = new noPasar[numStop];
    private Cinta[] cinta = new Cinta[numCinta];
    /**
     * Entries 0 to 2 mark the doors in construction or the blokies in execution, which works
     * because both pools hold 3; entry 3 is the creator's blue marker.
     */
    private Marcador[] marcador = new Marcador[4];
    private Sprite[] luz = new Sprite[numLuces];
    private boolean gano = false;
    //sprite que genera los bloques
    private creadorJuego creador;

    //puntero
    private Sprite puntero;
    private juegoGUI gui;
    // variables de construccion
    private int[] flechasPPoner = {4,4,1,0};

    /**
     * Index 0 to 3 into flechasPPoner; the arrow type placed is opcion*4, and removing an arrow
     * credits index esTipo()/4.
     */
    private byte opcion = 0;
    /**
     * True in construction mode; run only steps arrows, creator, doors and blokies while it is
     * false.
     */
    private boolean construccion = true;
    /**
     * Starts false, so reproducir plays nothing until setSonido is called with a nonzero value.
     */
    private boolean sonido;
    private String sms;
    /**
     * Top-left corner of the view window in map pixels, moved by computarView.
     */
    private int xview = 0;
    private int yview = 0;
    // Set from the host's event thread and read by run's loop, so every read must see the change.
    private volatile boolean pausa = false;
    /**
     * Pixels the view moves per tick while the cursor lies outside its margins.
     */
    private int scroll = 4;
    /**
     * Either player may be null if loading fails; reproducir and detener swallow the resulting
     * exceptions.
     */
    private Player pConstruccion, pFaint;
    private Piso piso = new Piso();

    public juegoCanvas()
    {
        // Passing true suppresses ordinary key events for game keys; input is polled through
        // getKeyStates in entradas.
        super(true);
        try{ imgGanar = Image.createImage("/Res/ganar.png");}catch(IOException ex){}

        try {
            InputStream in = this.getClass().getResourceAsStream("/Res/musica.MID");
            pConstruccion = Manager.createPlayer(in, "audio/midi");
        } catch (Exception ex1) {}

        try {
            InputStream in = this.getClass().getResourceAsStream("/Res/faint.mid");
            pFaint = Manager.createPlayer(in, "audio/midi");
        } catch (Exception ex1) {}

        // cargar el mapa de mosaicos
        try{ tempimg = Image.createImage("/Res/tile2.png");  }catch(IOException ex) {}
        // tempimg is reused later for the cursor image, so the tiled layer must be built before
        // that reload.
        tileMapa = new TiledLayer(15, 15, tempimg, 24, 24);

        // GUI de juego
        gui = new juegoGUI();
        
        // inicializar los objetos del juego
        for (int x = 0; x < numBloky; x++)
            bloky[x] = new Bloky();
        for (int x = 0; x < numF; x++)
            f[x] = new Flecha();
        for (int x = 0; x < numPuerta; x++)
        {
            puerta[x] = new puertaJuego();
            // One marker per door, all green; the blue marker for the creator is added separately
            // at index 3.
            marcador[x] = new Marcador(0, 255, 0);
        }
        marcador[3] = new Marcador(10, 10, 180);
        for (int x = 0; x < numStop; x++)
            stop[x] = new noPasar();
        for (int x = 0; x < numCinta; x++)
            cinta[x] = new Cinta();

        // Inicializar Luz
        {
            Image imgTmp = null;
            try{imgTmp = Image.createImage("/Res/luz.png");}catch(IOException ex){}

            // Ordenar la secuencia de la luz
            int[] seq = {0,0,0,0,0,0,2,0,2,0,0,1,1,1,1,2,1,2};

            for (int a = 0; a < numLuces; a ++ )
            {
                // The light image holds 3 frames side by side, and the sequence below cycles
                // through them.
                luz[a] = new Sprite(imgTmp, imgTmp.getWidth()/3, imgTmp.getHeight());
                luz[a].setVisible(false);
                luz[a].setFrameSequence(seq);
            }
        }

        tileMapa.setPosition(0, 0);
        try{tempimg = Image.createImage("/Res/puntero.png");}catch(IOException ex){}
        // The cursor image also holds 3 frames, which drawScreen advances once per drawn frame.
        puntero = new Sprite(tempimg, tempimg.getWidth()/3, tempimg.getHeight());
        creador = new creadorJuego();
        // cargarNivel calls creador.desactivar shortly after, so the creator starts idle until
        // activarEjecucion.
        creador.activar();

        // iniciar el administrador de capas
        layerManager = new LayerManager();
        // Agregar objetos al layermanager
        layerManager.append(puntero);
        layerManager.append(creador.getSprite());
        for (int x =0; x < numLuces; x++)
            layerManager.append(luz[x]);
        for (int x = 0; x < numBloky; x++)
            layerManager.append(bloky[x].getSprite());
        for (int x = 0; x < numF; x++)
            layerManager.append(f[x].getSprite());
        for (int x = 0; x < numPuerta; x++)
            layerManager.append(puerta[x].getSprite());
        for (int x = 0; x < numStop; x++)
            layerManager.append(stop[x].getSprite());
        for (int x = 0; x < numCinta; x++)
            layerManager.append(cinta[x].getSprite());
        // LayerManager paints layers appended earlier on top, so the tile map appended last sits
        // beneath every sprite and the cursor appended first is topmost.
        layerManager.append(tileMapa);

        try{tempimg = Image.createImage("/Res/piso.png");}catch(IOException ex){}

        // Reproducir musica
        reproducir(pConstruccion);

        // Cargar el primer nivel
        cargarNivel(0);

        // Configurar Luz
        // ID 0
        luz[0].setVisible(true);
        // Lights 0, 2, 3 and 4 are placed along row y=24 at x = 0, 24, 48 and 72; luz[1] and
        // luz[5] to luz[15] stay hidden.
        luz[0].setPosition(0, 24);

        // ID2
        luz[2].setVisible(true);
        luz[2].setPosition(24, 24);

        // id3
        luz[3].setVisible(true);
        luz[3].setPosition(48, 24);

        // id4
        luz[4].setVisible(true);
        luz[4].setPosition(72, 24);
    }

    public void pausar()
    {
        pausa = true;
    }

    public void desPausar()
    {
        pausa = false;
    }

    /**
     * isPlay is set before the thread starts so that run's loop condition already holds.
     */
    public void start()
    {
        isPlay = true;
        Thread t = new Thread(this);
        t.start();
    }
    public void stop()
    {
        
    }

    public void run()
    {
        // The graphics object is fetched once and reused; what is drawn on it shows only after
        // flushGraphics in drawScreen.
        Graphics g = this.getGraphics();
        while (isPlay)
        {
            // While paused, input, updates, drawing and the sleep are all skipped.
            if(!pausa)
            {
                entradas();
                computarView();

                // Lights and conveyors animate in both modes; everything else in the block below
                // moves only in execution.
                for (int x = 0; x < numLuces; x++)
                    luz[x].nextFrame();

                for (int x = 0; x < numCinta; x++)
                    cinta[x].step();

                // actualizar todos los objetos del juego
                if (!construccion)
                {
                    // actualizar flechas
                    for (int x = 0; x < numF; x++)
                        f[x].step();

                    //actualizar creador
                    if (creador.step(construccion))
                        activarUnBloky();
                    // actualizar puertas
                    for (int x = 0; x < numPuerta; x++)
                        puerta[x].step();
                    // actualizar bloques
                    for (int x1 = 0; x1 < numBloky; x1++)
                    {
                        // Set once this bloky turns an arrow this tick and passed on to the
                        // conveyor check.
                        boolean b = false;
                        // mover el objeto.
                        bloky[x1].step();
                        // verificar colision con el mapa
                        bloky[x1].colisionConTile(tileMapa);
                        // Only the first arrow hit is turned, and the search stops there.
                        for (int x2 = 0; x2 < numF; x2++)
                        {
                            // The arrow's direction and id are passed so the bloky can act on
                            // them; b records the hit for the conveyor check.
                            if (bloky[x1].colisionConFlecha(f[x2].getSprite(), f[x2].getDir(), f[x2].getId()))
                            {
                                f[x2].girar();
                                b = true;
                                break;
                            }
                        }
                        // checar con cinta; b indica si hubo colision con flecha
                        for (int x3 = 0; x3 < numCinta; x3++)
                            if(bloky[x1].colisionConCinta(cinta[x3].getSprite(), cinta[x3].getDir(), b))
                                break;
                        // checar colicion con puerta
                        for (int x4 = 0; x4 < numPuerta; x4++)
                        {
                            // The door's occupied state is passed in, and a hit marks that door
                            // occupied so verificarGano can count it.
                            if(bloky[x1].colisionConPuerta(puerta[x4].getSprite(), puerta[x4].getOcupado()))
                            {
                                // informa a la puerta que un bloky la invadio
                                puerta[x4].ocupar();
                                break;
                            }
                        }
                        // checar con stop
                        for (int x5 = 0; x5 < numStop; x5++)
                            bloky[x1].colisionStop(stop[x5].getSprite(), stop[x5].getDirProhibida());
                        // checar: bloky contra bloky
                        for (int x6 = 0; x6 < numBloky; x6++)
                            bloky[x1].colisionBloky(bloky[x6].getSprite(), bloky[x6].getId());
                        // checar colision con creador
                        bloky[x1].collisionConCreador(creador.getSprite());
                    }
                    sms = "Ejecucion activado";
                    // Checked after every bloky has moved, so a win needs all doors occupied at
                    // the end of a tick.
                    verificarGano();
                }
                else
                {
                    // Construccion...
                    sms = "Flechas Restantes: " + flechasPPoner[opcion];
                }
                
                drawScreen(g);
                // An interrupted sleep just ends the tick early.
                try{Thread.sleep(delay);}catch(InterruptedException ie){}
            }
        }
    }

    /**
     * Moves the view by scroll pixels per tick toward the cursor rather than jumping. Horizontally
     * the whole 24-pixel cursor must be visible; vertically a margin of 24 above and 48 below is
     * kept. Example: with the cursor at x=144 and xview=0, 144+24=168 exceeds 128, so xview grows
     * by 4 each tick, 10 ticks in all, until it reaches 40. The floor offset moves the opposite
     * way so the background follows the scroll.
     */
    private void computarView()
    {
        // Computar tambien desplazar piso

        // Computar ajuste X
        if (puntero.getX() < xview)
        {
            xview -= scroll;

            piso.ajustarX(scroll);
        }
        else
            if (puntero.getX() + 24 > xview + w)
            {
                xview += scroll;
                piso.ajustarX(-scroll);
            }

        // Computar ajuste Y

        // Computar view window superior
        if (puntero.getY() - 24 < yview)
        {
            yview -= scroll;
            piso.ajustarY(scroll);
        }
        // computar view inferior
        else
            if (puntero.getY() + 48 > yview + h)
            {
                yview += scroll;
                piso.ajustarY(-scroll);
            }
            // Runs on every call, after both axes have been adjusted.
            layerManager.setViewWindow(xview, yview, w, h);
    }

    /**
     * Keys are polled once per tick, so a held direction moves the cursor one 24-pixel cell per
     * tick. x is kept between 0 and 336 (15*24-24) and y between 0 and 312 (14*24-24).
     */
    private void entradas()
    {
        // checar entrada de teclas
        int keyStates = getKeyStates();

        // Entrada izquierda
        if ( ((keyStates & LEFT_PRESSED) != 0) & (puntero.getX() > 0) )
            puntero.setPosition(puntero.getX() - 24, puntero.getY());

        // Entrada derecha
        if ( ((keyStates & RIGHT_PRESSED) != 0) & (puntero.getX() < (15 * 24) - 24) )
            puntero.setPosition(puntero.getX() + 24, puntero.getY());

        // Entrada arriba
        if ( ((keyStates & UP_PRESSED) != 0) & (puntero.getY() > 0) )
            puntero.setPosition(puntero.getX(), puntero.getY() - 24);

        // Entrada abajo
        if ( ((keyStates & DOWN_PRESSED) != 0) & (puntero.getY() < (14 * 24) - 24) )
            puntero.setPosition(puntero.getX(), puntero.getY() + 24);

        // Contruccion. Cuando no hay colision con otros objetos,
        // puede colocar flecha.
        if (((keyStates & FIRE_PRESSED) != 0) & construccion)
        {
            // An arrow is placed only on a spot with no wall or object and only while the current
            // type has stock; for example, opcion 2 places type 8.
            if (libre())
            {
                if (flechasPPoner[opcion] > 0)
                {
                    flechasPPoner[opcion] --;
                    ponerFlecha(puntero.getX(), puntero.getY(), opcion*4);
                }
            }
            // si hay una flecha en el lugar, rotarla.
            else
            {
                // When the spot is blocked, every arrow under the cursor is rotated by 90; if the
                // blocker was a wall or another object, nothing turns.
                for (int x = 0; x < numF; x++)
                    if (puntero.collidesWith(f[x].getSprite(), false))
                    {
                        f[x].computarRotacion(90);
                    }
            }
        }
        // constructor: alternar por tipo de flecha
        if (((keyStates & GAME_A_PRESSED) != 0) & (opcion > 0))
            opcion--;
        // opcion stays within 0 to 3, matching the four entries of flechasPPoner.
        if (((keyStates & GAME_B_PRESSED) != 0) & (opcion < 3))
            opcion++;

        // Toggles between the two modes; each switch resets or starts the objects through the
        // methods below.
        if ( (((keyStates & GAME_C_PRESSED) != 0)))
        {
            if (construccion)
                activarEjecucion();
            else
                activarContruccion();
        }

        // construccion: quitar las flechas
        if ((((keyStates & GAME_D_PRESSED) != 0)) & construccion)
        {
            // Removes every arrow under the cursor and returns it to its type's stock; for
            // example, type 8 goes back to index 2.
            for (int x = 0; x < numF; x++)
                if (puntero.collidesWith(f[x].getSprite(), false))
                {
                    flechasPPoner[f[x].esTipo()/4] ++;
                    f[x].desactivar();
                }
        }

    }

    /**
     * Hides the blokies, resets the doors and the creator, then swaps the execution music for the
     * construction music.
     */
    private void activarContruccion ()
    {
        // Desactivar bloky
        for (int x = 0; x < numBloky; x ++)
            bloky[x].desactivar();

        // Desactivar puertas
        for(int x = 0; x < numPuerta; x ++)
            puerta[x].desactivar();

        // Desactivar creador de bloques
        creador.desactivar();

        // modo-juego_construccion
        construccion = true;

        // Musica de contrucccion
        detener(pFaint);
        reproducir(pConstruccion);
    }

    /**
     * creador.activar restarts the creation animation with three blokies to generate, and run
     * spawns them one at a time.
     */
    private void activarEjecucion()
    {
        // parar sonido
        detener(pConstruccion);
        reproducir(pFaint);
        construccion = false;
        creador.activar();
    }

    /**
     * Fills a rectangle with the given color and outlines it in black, which leaves black as the
     * color for the drawing that follows.
     */
    private void cuadrado(Graphics g, int x, int y, int ancho, int alto, int r, int gr, int az)
    {
        g.setColor(r, gr, az);
        g.fillRect(x, y, ancho, alto);
        g.setColor(0,0,0);
        g.drawRect(x, y, ancho, alto);
    }

    /**
     * Draws back to front: white background, floor, layers, bloky faces, GUI, markers, border and
     * finally the win box.
     */
    private void drawScreen(Graphics g)
    {
        // Fondo blanco de juego
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());
        // piso
        piso.dibujar(g);
        
        // The layer manager draws its view window, set in computarView, at the canvas origin.
        layerManager.paint(g, 0, 0);
        
        puntero.nextFrame();

        // dibujar caras.
        g.setColor(0, 0, 0);
        for (int x = 0; x < numBloky; x ++)
            bloky[x].dibujarAvatar(g);

        gui.dibujar(g, opcion, construccion, w, h, sms);

        // dibujar marcadores
        if (construccion)
        {
            // Map coordinates and the view origin are passed so each marker can place itself
            // relative to the view.
            for (int x = 0; x < numPuerta; x++)
                marcador[x].dibujar(
                        g,
                        puerta[x].getSprite().getX(),
                        puerta[x].getSprite().getY(),
                        puerta[x].getSprite().getWidth(),
                        puerta[x].getSprite().getHeight(),
                        xview,
                        yview
                        );
        }
        else
            for (int x = 0; x < numBloky; x++)
                marcador[x].dibujar(
                        g,
                        bloky[x].getSprite().getX(),
                        bloky[x].getSprite().getY(),
                        bloky[x].getSprite().getWidth(),
                        bloky[x].getSprite().getHeight(),
                        xview,
                        yview
                        );
        // marcador del creador es siempre visible y es azul.
        marcador[3].dibujar(
                g,
                creador.getSprite().getX(),
                creador.getSprite().getY(),
                creador.getSprite().getWidth(),
                creador.getSprite().getHeight(),
                xview,
                yview
                );
        // borde
        g.drawRect(0, 0, w, h);

        // dibujar cuadro de nivel ganado
        if (gano)
        {
            // Three nested bands, spanning y 50 to 120, 56 to 112 and 68 to 100; the image sits at
            // the top of the middle band and the two text lines, at y=70 and y=82, sit inside the
            // white band.
            cuadrado(g, 0, 50, w, 70, 70, 100, 80);
            cuadrado(g, 0, 56, w, 56, 73, 182, 87);
            cuadrado(g, 0, 68, w, 32, 255, 255, 255);
            g.drawImage(imgGanar, (w/2), 56, Graphics.TOP | Graphics.HCENTER);
            g.drawString("¡Bien hecho!", w/2, 70, Graphics.TOP | Graphics.HCENTER);
            g.drawString("Pulsa continuar.", w/2,82, Graphics.TOP | Graphics.HCENTER);
        }

        // Shows the whole frame at once, only after everything has been drawn.
        flushGraphics();
    }

    // activar el primer bloky libre en la posicion del creador
    private void activarUnBloky()
    {
        // Cleared after the first hidden bloky is activated; if all three are visible, nothing
        // spawns.
        boolean bandera = true;
        // termina al recorrer todos los bloky
        // o al activar uno
        for (int x = 0; bandera & x < numBloky; x++)
            if (!bloky[x].getSprite().isVisible())
            {
                // The new bloky starts at the creator's position.
                bloky[x].activar(creador.getSprite().getX(), creador.getSprite().getY());
                bandera = false;
            }
    }

    // verdadero cuando no hay obstaculos en el lugar donde se ponga la flecha
    private boolean libre()
    {
        // control de bandera local
        boolean libree = true;

        // Reports whether the cursor cell is free for a new arrow. It returns false at the first
        // overlap with a non-empty map cell, the creator, an arrow, a door, a conveyor or a stop.
        // Collisions use bounding rectangles, because pixel-level checking is turned off.
        int i = 0;

        // The tile layer counts only non-empty cells, and cells holding objects were given tile 0
        // in cargarNivel, so objects are caught by the checks further down.
        if (puntero.collidesWith(tileMapa, false))
            return false;

        if (puntero.collidesWith(creador.getSprite(), false))
            return false;

        i = 0;
        // sprite puntero contra arreglo de flecha
        while (libree & i < numF)
        {
            libree = !puntero.collidesWith(f[i].getSprite(), false);
            i++;
        }

        if (libree == false)
            return libree;

        i = 0;
        // sprite puntero contra puerta
        while (libree & i < numPuerta)
        {
            libree = !puntero.collidesWith(puerta[i].getSprite(), false);
            i++;
        }

        if (libree == false)
            return libree;

        i = 0;
        // puntero contra cinta
        while (libree & i < numCinta)
        {
            libree = !puntero.collidesWith(cinta[i].getSprite(), false);
            i++;
        }

        if (libree == false)
            return libree;

        i = 0;
        // puntero contra stop
        while (libree & i < numStop)
        {
            libree = !puntero.collidesWith(stop[i].getSprite(), false);
            i++;
        }

        return libree;
    }

    // colocar la primera flecha libre en la posicion dada
    private void ponerFlecha(int x, int y, int tipo)
    {
        // Uses the first hidden arrow; with all 16 visible, nothing is placed.
        boolean bandera = true;
        // termina al recorrer todas las flechas
        // o al colocar una
        for (int i = 0; bandera & i < numF; i++)
            if (!f[i].getSprite().isVisible())
            {
                f[i].activar(x, y, tipo);
                bandera = false;
            }

    }

    /**
     * Uses the first hidden door, so any door cell in a level beyond the third is ignored.
     */
    private void ponerPuerta(int x, int y)
    {
        boolean bandera = true;
        for (int i = 0; bandera & i < numPuerta; i++)
            if (!puerta[i].getSprite().isVisible())
            {
                puerta[i].activar(x, y);
                bandera = false;
            }

    }
    
    public void setVelocidad(int i)
    {
        // i = 0 (Baja) gives 150 ms per tick, i = 1 the default 125 ms and i = 2 (Alta) 100 ms;
        // higher values speed the game up.
        delay = 150 - 25*i;
    }

    /**
     * Any nonzero value enables sound for the canvas and for each bloky; music that is already
     * playing is neither started nor stopped here.
     */
    public void setSonido(int son)
    {
        boolean aux;
        if(son==0)
            aux=false;
        else
            aux=true;
        for(int i=0;i<numBloky;i++)
            bloky[i].setSonido(aux);
        sonido=aux;
    }

    /**
     * gano only ever becomes true here and is reset only by cargarNivel, so a win stays shown
     * until the next level loads.
     */
    private void verificarGano()
    {
        int aux = 0;

        for (int z = 0; z < numPuerta; z ++)
            if (puerta[z].getOcupado())
                aux ++;

        if (aux == numPuerta)
            gano = true;

    }

    /**
     * Level format: 4 ASCII digits give the arrow stock per type (for example '4' gives 52-48 =
     * 4), followed by up to 210 cell bytes read row by row, 15 per row, with line feeds (10)
     * skipped. Digits '0' to '9' become tile indices 0 to 9; any other byte leaves tile 0 and may
     * place an object. Cells the file does not reach stay 0, which gives an empty tile and no
     * object. The 210 cells fill 14 of the layer's 15 rows.
     */
    public void cargarNivel(int n)
    {
        InputStream is = null;
        byte[] b = new byte[210];
        int[] map = new int [210];
        int c;
        int column;
        int i;
        int row;
        int j = 0;
        nivel = n;
        gano = false;

        // Resets to construction first, and every pool is cleared before placement so each placing
        // method finds free elements.
        activarContruccion();

        for (int k = 0; k < numPuerta; k++)
            puerta[k].quitar();

        creador.desactivar();

        for (int l = 0; l < numF; l++)
            f[l].desactivar();

        for (int m = 0; m < numStop; m++)
            stop[m].desactivar();

        for (int n1 = 0; n1 < numCinta; n1++)
            cinta[n1].desactivar();

        // Cargar nivel
        is = this.getClass().getResourceAsStream("/niveles/nivel."+nivel );

        try{
            // los primeros 4 caracteres son las flechas disponibles por tipo
            for (int m = 0; m < 4; m++)
            {
                // The stream is read directly, so the digit count and their order must match the
                // format exactly.
                c = is.read();
                flechasPPoner[m] = c - 48;
            }
            while (((c = is.read()) != -1) & (j < map.length))
            {
                // Only line feeds are dropped; any other separator byte would take up a cell.
                if (c != 10)
                {
                    map[j] = c;
                    j++;
                }
            }
            is.close();
        }
        
        catch(IOException ex) {ex.printStackTrace();}
        
        // map contiene los indices de tiles de mapa
        for (int n2 = 0; n2 < map.length; n2++)
        {
            // Row-major index; for example, n2=47 gives column 2 and row 3, which is pixel 48,72.
            column = n2 % 15;
            row = (n2 - column) / 15;
            if ((map[n2] > 57) || (map[n2] < 48))
            {
                // indice por defecto
                tileMapa.setCell(column, row, 0);
                // A byte matching no case leaves an empty cell; if a level has several 'c' cells,
                // the last one positions the creator.
                switch(map[n2])
                {
                    // objetos
                    case 81: // Q
                        ponerCinta(column * 24, row * 24, DERECHA);
                        break;
                    case 69: // E
                        ponerCinta(column * 24, row * 24, ABAJO);
                        break;
                    case 87: // W
                        ponerCinta(column * 24, row * 24, IZQUIERDA);
                        break;
                    case 82: // R
                        ponerCinta(column * 24, row * 24, ARRIBA);
                        break;

                    case 112: // p
                        ponerPuerta(column * 24,  row * 24);
                        break;
                    case 99: // c
                        creador.posicionar(column * 24, row * 24);
                        break;

                    case 86: // V
                        ponerStop(column * 24, row * 24, ABAJO);
                        break;
                    case 62: // >
                        ponerStop(column * 24, row * 24, DERECHA);
                        break;
                    case 60: // <
                        ponerStop(column * 24, row * 24, IZQUIERDA);
                        break;
                    case 65: // A
                        ponerStop(column * 24, row * 24, ARRIBA);
                        break;
                }

            }
            else
                tileMapa.setCell(column, row, (map[n2])-48);

        }
        // The cursor starts on the creator, and computarView later scrolls the view toward it.
        puntero.setPosition(
                creador.getSprite().getX(),
                creador.getSprite().getY());
        // Loading a level always leaves the game unpaused.
        desPausar();
    }

    /**
     * Places at the first hidden stop; stops beyond the pool size are ignored.
     */
    private void ponerStop(int x, int y, int dir)
    {
        boolean bandera = true;
        for (int i = 0; bandera & i < numStop; i++)
            if (!stop[i].getSprite().isVisible())
            {
                stop[i].activar(x, y, dir);
                bandera = false;
            }

    }

    /**
     * Places at the first hidden conveyor; conveyors beyond the pool size are ignored.
     */
    private void ponerCinta(int x, int y, int dir)
    {
        boolean bandera = true;
        for (int i = 0; bandera & i < numCinta; i++)
            if (!cinta[i].getSprite().isVisible())
            {
                cinta[i].activar(x, y, dir);
                bandera = false;
            }

    }

    /**
     * Plays only when sound is on; any exception, including one from a null player, is ignored.
     */
    public void reproducir(Player p)
    {
        if(sonido)
            try{p.start();}catch(Exception e){}
    }
    
    /**
     * Stops the player whether or not sound is on, ignoring any exception.
     */
    public void detener(Player p)
    {
        try{p.stop();}catch(Exception e){}
        
    }

    public boolean getGano()
    {
        return gano;
    }

    public int getNivel()
    {
        return nivel;
    }
}
