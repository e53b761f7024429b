import javax.swing.JApplet;

/**
 * A simple Applet to play/stop Midi songs.
 */
public class MiniMidi extends JApplet{
	
	public MiniMidi() { }

	public void init() {
        // The file parameter is resolved as a class resource, not a URL.
        getContentPane().add(new MiniMidiGUI(getParameter("file")));
    }
}
