import javax.swing.JApplet;

/**
 * A simple Applet to play/stop Midi songs.
 */
public class MiniMidi extends JApplet{
	
	private MiniMidiGUI gui;

	public MiniMidi() { }

	public void init() {
        // The file parameter is resolved as a class resource, not a URL.
        getContentPane().add(gui = new MiniMidiGUI(getParameter("file")));
    }

	public void destroy() {
		if (gui != null)
			gui.close();
	}
}
