/*
 * Builds a Swing panel whose play/pause button and position slider control a MIDI sequencer loaded
 * from a classpath resource. The constructor opens the system sequencer, loads the sequence, sets
 * the slider range to the sequence's tick length and starts playback. While playing, a 100 ms
 * timer copies the tick position into the slider, and a slider move to any other value seeks the
 * sequencer. The shared audioPosition field tells these two apart. close() stops the timer and
 * releases the sequencer.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequencer;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.Timer;

/**
 * A simple GUI to play/stop Midi songs.
 * 
 */
class MiniMidiGUI extends javax.swing.JPanel {

	int[] controllersOfInterest = { 0 };
	private javax.swing.JPanel controlPanel;
	private JButton playPauseButton;
	private JSlider position;
	private Sequencer sequencer;
	private int audioPosition;
	private Timer timer;
	private String fileToRead;

	private boolean isRecording;

	public MiniMidiGUI(String fileToRead) {
		try {
			this.fileToRead = fileToRead;
			sequencer = MidiSystem.getSequencer();
			sequencer.open();
			initComponents();

		} catch (Exception e) {
			// getSequencer may have thrown before assignment; otherwise the already opened device
			// is released before the failure is rethrown.
			if (sequencer != null)
				sequencer.close();
			throw new RuntimeException("Cannot play " + fileToRead, e);
		}
	}

	void close() {
		timer.stop();
		sequencer.close();
	}

	/** This method is called from within the constructor to
	 *  initialize the form.
	 */    
    private void initComponents() throws Exception {
        playPauseButton = new javax.swing.JButton();
        position = new javax.swing.JSlider();

        setLayout(new java.awt.FlowLayout());

        playPauseButton.setText("Play");
        playPauseButton.setPreferredSize(new java.awt.Dimension(70, 20));
        playPauseButton.setFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 8));
        playPauseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                playPauseButtonActionPerformed(evt);
            }
        });

        add(playPauseButton, null);

        position.setValue(0);
        position.setMinimumSize(new java.awt.Dimension(150, 20));
        position.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                positionStateChanged(evt);
            }
        });

        add(position, null);

        timer = new Timer(100, new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// audioPosition is stored before setValue so the resulting change event matches it
				// and does not seek.
				if (sequencer.isRunning()) {
					audioPosition = (int) sequencer.getTickPosition();
					position.setValue(audioPosition);
				} else if (sequencer.getTickPosition() == sequencer.getTickLength()) {
					sequencer.setTickPosition(0);
					position.setValue(0);
					pause();
				}
			}
        });
        
        // The resource name comes from the caller and is resolved against this class; the slider
        // maximum is set only after loading, since the tick length is unknown before.
        sequencer.setSequence(MidiSystem.getSequence(getClass().getResource(fileToRead)));

        position.setMinimum(0);
        position.setMaximum((int) sequencer.getTickLength());

        play();
    }

	private void positionStateChanged(javax.swing.event.ChangeEvent evt) {
		// Check if it is the timer who is calling us
		if (position.getValue() != audioPosition) {
			sequencer.setTickPosition(position.getValue());
		}
	}

	private void playPauseButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (sequencer.isRunning())
			pause();
		else
			play();
	}

	private void play() {
		playPauseButton.setText("Pause");
		sequencer.start();
		timer.start();
	}

	private void pause() {
		timer.stop();
		sequencer.stop();
		playPauseButton.setText("Play");
	}
}
