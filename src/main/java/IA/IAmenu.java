/*
 * The application entry point. The constructor builds every menu screen, the game canvas and the
 * level list, startApp shows a timed splash, and from then on all commands pass through
 * commandAction, which switches screens and drives the game canvas. Progress lives in record 1 of
 * a persistent record store as one byte holding the highest unlocked level. It is read at start to
 * fill the level list and rewritten when a won level unlocks a higher one. The store opened in the
 * constructor stays open until destroyApp closes it.
 */
package IA;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class IAmenu extends MIDlet implements CommandListener
{

    /**
     * Screen size in pixels that the game objects use to place avatars and edge markers.
     */
    public static final int ANCHO=128;
    public static final int ALTO=160;
    private Command backCommand;
    private Command nivelCMD;
    private Command siguiente;
    private Alert presentacion;
    private Display pantalla;
    private  String[] opciones={
                "Jugar",
                "Elegir nivel",
                "Opciones",
                "Ayuda",
                "Acerca de",
                "Salir"
            };
    private List menu;
    private List niveles;
    private Form ayuda;
    private Form acercaDe;
    private Form opcionesC;
    private Form gameOver;
    private StringItem textoAyuda;
    private StringItem textoCreditos;
    private ChoiceGroup velocidad;
    private ChoiceGroup sonido;
    private ImageItem imagen;
    /**
     * Number of levels; winning level numNiveles-1, which is 9, shows the final screen instead of
     * loading another level.
     */
    private int numNiveles=10;
    /**
     * Highest unlocked level read at start; -1 when the record can't be read, which leaves the
     * level list empty.
     */
    private byte nivelesDisponibles;
    private StringItem stringFinal;
    private ImageItem imagen2;
    private juegoCanvas juego;
    private boolean SONIDO;
    /**
     * Set on the first game launch, so the first menu entry is renamed only once.
     */
    private boolean seInicioUnJuegoAntes=false;
    private Image [] imgMenu=new Image[6];
    private int SPEED;
    private RecordStore rs = null;


    public IAmenu()
    {
        try
        {
            // Opened with create set to true, so the store is made on first run. If opening fails,
            // rs stays null, and the calls that use it later print errors instead of stopping
            // start-up.
            rs = RecordStore.openRecordStore("file1", true);
             System.out.println("record store file1 is opened.");
        }
        catch(Exception e)
        { System.out.println("Error: " + e.getMessage());}
        try
        {
            // A fresh store gets one record holding 0, so only level 0 is open. RMS numbers the
            // first record 1, which every later read and write relies on.
            if (rs.getNumRecords()==0)
            {
                crearUnRegistro();
            }

        }
        catch(Exception e)
        { System.out.println("Error: " + e.getMessage());}
        nivelesDisponibles=(byte)nivelCargado();
        Image img = null;
        try
        {
            img = Image.createImage("/Res/Presentacion.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen: flechas.png");
        }
        // Six icons, one for each entry of opciones, loaded from menu0.png to menu5.png.
        for (int i=0; i<6;i++)
        {
            try
            {
                imgMenu[i]=Image.createImage("/Res/menu"+i+".png");
            }catch (IOException ex)
            {
                throw new RuntimeException("Error grave al intentar cargar la imagen del menu");
            }
        }

        textoAyuda=new StringItem("I.A. Ignorancia Artificial"," El objetivo del juego es" +
                " guiar a los blokys a cada una de las salidas." +
                " Para lograr este cometido se cuenta con distintos tipos de flechas," +
                " que solo pueden ser agregadas estando en el modo construccion." +
                " Estas flechas guiaran a los blokys por su camino hacia la libertad.\n" +
                "  Controles: "+
                " \n 4,6,8,2: mover el cursor. "+
                 "\n 5: colocar flechas o girarlas." +
                 "\n 1,9: Cambiar la seleccion de flecha." +
                 "\n * : intercalar modo construccion modo ejecucion." +
                 "\n # : Quitar una fecha.");
        textoCreditos=new StringItem("Acerca de","I.A. Ignorancia Arctificial (c) 2008. "+
                " Version 1.0.\n" +
                " Idea Original, Graficos, Programacion, Distribucion y Promocion: Martín Ruiz Ortega.\n" +
                " E-mail: contacto@juego.example \n \n" +
                " Programado bajo NetBeans IDE 5.5.1 con Mobility Pack 5.1, utilizando MIDP 2.0."+
                " JAVA J2ME");
        pantalla=Display.getDisplay(this);



        backCommand=new Command("Menu",Command.BACK,3);
        nivelCMD=new Command("Cargar nivel",Command.SCREEN,1);
        siguiente=new Command("Continuar",Command.SCREEN,1);
        
        // Each form gets its own ImageItem of the splash image, because in MIDP an item can belong
        // to only one form at a time.
        imagen=new ImageItem("",img,ImageItem.LAYOUT_LEFT,"");
        imagen2=new ImageItem("",img,ImageItem.LAYOUT_LEFT,"");
        String[] estado=
            {
                "Mudo",
                "Con sonido"
            };

        sonido=new ChoiceGroup("Sonido: ",ChoiceGroup.EXCLUSIVE,estado,null);
        // Defaults are sound on (index 1) and medium speed (index 1); these indexes go to the game
        // unchanged when play starts.
        sonido.setSelectedIndex(1,true);
        String[] vel=
            {
                "Baja",
                "Media",
                "Alta"
            };
        velocidad=new ChoiceGroup("Velocidad: ",ChoiceGroup.EXCLUSIVE,vel,null);
        velocidad.setSelectedIndex(1,true);

        menu=new List("Ignorancia Artificial",List.IMPLICIT,opciones,imgMenu);
        
        niveles=new List("Ignorancia Artificial",List.IMPLICIT);
        // One entry per unlocked level, so the list index equals the level number. With 2 stored,
        // the list shows Nivel 0, Nivel 1 and Nivel 2.
        for (int nivel=0;nivel<=nivelesDisponibles;nivel++)
        {
            niveles.append("Nivel "+nivel,null);
        }
        niveles.addCommand(backCommand);
        niveles.addCommand(nivelCMD);
        // With nivelCMD as the select command, picking a level arrives as nivelCMD instead of
        // List.SELECT_COMMAND, so the first branch of commandAction sees only the main menu.
        niveles.setSelectCommand(nivelCMD);

        ayuda=new Form("Ayuda");
        ayuda.append(imagen);
        ayuda.append(textoAyuda);
        ayuda.addCommand(backCommand);

        acercaDe=new Form("Acerca de");
        acercaDe.append(imagen2);
        acercaDe.append(textoCreditos);
        acercaDe.addCommand(backCommand);

        opcionesC=new Form("Opciones");
        opcionesC.append(sonido);
        opcionesC.append(velocidad);
        opcionesC.addCommand(backCommand);

        gameOver=new Form("¡Felicidades!");
        stringFinal=new StringItem("","Has completado los "+numNiveles+" niveles que " +
                "componen el juego. ¡Bien hecho! Eres todo un heroe los blokys te adoraran" +
                " como si fueras su dios, pero ten cuidado de que no se choquen contra ti."+
                "\nCreado por Martín Ruiz Ortega. Jugado por ti. \n" +
                "E-mail: contacto@juego.example");

        gameOver.append(stringFinal);
        gameOver.addCommand(backCommand);


        // The canvas is created and started once here; later the menu shows it and calls desPausar
        // or pausar on it.
        juego=new juegoCanvas();
        juego.addCommand(backCommand);
        juego.addCommand(siguiente);
        // Not full screen: MicroEmulator hands a full-screen canvas its soft keys as raw keys, so
        // Menu and Continuar could not be reached there.
        juego.start();
        
        // Only the main menu gets its listener now; every other screen gets it when it is shown.
        menu.setCommandListener(this);
        try {
            img = Image.createImage("/Res/tapa.png");
        } catch (IOException ex) {
            throw new RuntimeException("Error grave al intentar cargar la imagen principal");
        }
        presentacion=new Alert("I.A Ignorancia Artificial","",img ,AlertType.INFO);
        // The splash lasts 2500 ms, and startApp passes the main menu as the screen that follows
        // it.
        presentacion.setTimeout(2500);
    }
    public void startApp()
    {
        pantalla.setCurrent(presentacion,menu);
    }

    public void pauseApp()
    {
    }

    public void destroyApp(boolean unconditional)
    {
        try
        {
            // Closing inside the try means a failed or missing store only prints a message and
            // does not stop the exit.
            rs.closeRecordStore();
             System.out.println("record store file1 is closed");
        }
        catch(Exception e)
        { System.out.println("Error: " + e.getMessage());}
    }

    public void commandAction(Command comando,Displayable d)
    {
        if (comando==List.SELECT_COMMAND)
        {

            // The selected entry of the main menu chooses the screen, and each target gets this
            // listener so its Menu command comes back here.
            switch (this.menu.getSelectedIndex())
            {
                case 0:
                    if (seInicioUnJuegoAntes==false)
                    {
                        seInicioUnJuegoAntes=true;
                        this.menu.set(0,"Continuar Juego",imgMenu[0]);
                    }
                    pantalla.setCurrent(juego);
                    // Speed and sound are read from the options every time, so changes made in
                    // Opciones apply on the next return to the game.
                    juego.setVelocidad(velocidad.getSelectedIndex());
                    juego.setSonido(sonido.getSelectedIndex());
                    juego.desPausar();
                    juego.setCommandListener(this);
                    break;
                case 1:
                    pantalla.setCurrent(niveles);
                    niveles.setCommandListener(this);
                    break;
                case 2:
                    pantalla.setCurrent(opcionesC);
                    opcionesC.setCommandListener(this);
                    break;
                case 3:
                    pantalla.setCurrent(ayuda);
                    ayuda.setCommandListener(this);
                    break;
                case 4:
                    pantalla.setCurrent(acercaDe);
                    acercaDe.setCommandListener(this);
                    break;
                case 5:
                    // destroyApp closes the record store before the platform is told the MIDlet is
                    // done.
                    destroyApp(false);
                    notifyDestroyed();
                    break;

            }

        }
        else if (comando==nivelCMD)
        {
            if (seInicioUnJuegoAntes==false)
                {
                    seInicioUnJuegoAntes=true;
                    this.menu.set(0,"Continuar Juego",imgMenu[0]);
                }
            // The list index is used directly as the level number, since the list was filled from
            // 0.
            juego.cargarNivel(niveles.getSelectedIndex());
            pantalla.setCurrent(juego);
            juego.setCommandListener(this);
        }
        else if (comando==backCommand)
        {
            // Pauses only when leaving the game; Menu on the other screens just returns to the
            // main menu.
            if (pantalla.getCurrent()==juego)
            {
                juego.pausar();
            }
            pantalla.setCurrent(this.menu);
            this.menu.setCommandListener(this);
        }
        else if (comando==siguiente & juego.getGano())
        {
            // Levels 0 to 8 load the next one; after winning level 9 the final screen appears.
            if (juego.getNivel()<numNiveles-1)
                {
                    juego.cargarNivel(juego.getNivel()+1);
                    // Example: with 2 stored, winning level 2 loads level 3. Since 2 < 3, level 3
                    // is saved and Nivel 3 is added to the list; replaying level 0 loads level 1,
                    // which is not above 2, so nothing changes.
                    if (nivelCargado()<juego.getNivel())
                    {
                        grabarNivel(juego.getNivel());
                        niveles.append("Nivel "+juego.getNivel(),null);
                    }
                }
                else
                {
                    pantalla.setCurrent(gameOver);
                    gameOver.setCommandListener(this);
                }

        }

    }

    private void crearUnRegistro()
    {
        try
        {
            // One byte of value 0, meaning only level 0 is unlocked.
            byte[] data= new byte[1];
            data[0]=0;
            System.out.println("record "+ rs.addRecord(data, 0, 1) + " is added. Se cargo por primera vez");

        }
        catch(Exception e)
        {
            System.out.println("NO anda ");
        }
    }

    private void grabarNivel(int nivel)
    {
        try
        {
            byte[] data= new byte[1];
            byte[] dato2=new byte[1];
            // The level is stored as one byte; it is then read back from record 1 and printed.
            data[0]=(byte)nivel;

            rs.setRecord(1,data, 0, 1);
            System.out.println("record es modificado.");
            try
            {
                dato2=rs.getRecord(1);
                System.out.println("EL dato dice: "+dato2[0]);
            }
            catch(RecordStoreException e)
            {
                System.out.println("salto un error");
            }

        }
        catch(Exception e)
        {
            System.out.println("NO anda ");
        }
    }

    /**
     * Highest unlocked level from record 1, or -1 when the read fails, also when the store did
     * not open.
     */
    private int nivelCargado()
    {
        byte[] dato2=new byte[1];
        try
        {
            // The first byte of record 1 is the stored level.
            dato2=rs.getRecord(1);
            return dato2[0];
        }
        catch(Exception e)
        {
            System.out.println("salto un error");
        }
        return -1;
    }


}
