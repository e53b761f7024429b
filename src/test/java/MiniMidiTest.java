/*
 * Tests MiniMidi through its controls alone: start builds the applet with a stub that answers only
 * the "file" parameter, runs init, and takes the button and slider from the first component of its
 * content pane. Clicks and slider moves run on the Swing event thread, while the test thread polls
 * the slider and button text, waiting up to ten seconds for each expected change.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Container;
import java.net.URL;
import java.util.function.BooleanSupplier;

import javax.sound.midi.MidiSystem;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Starts MiniMidi as its host does and drives its button and slider.
 */
public class MiniMidiTest {

	private JButton button;
	private JSlider slider;

	/**
	 * The button and slider are taken by position, indexes 0 and 1, so reordering that panel
	 * breaks every test.
	 */
	private void start(String file) throws Exception {
		MiniMidi applet = new MiniMidi();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String name) { return "file".equals(name) ? file : null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) { }
		});
		applet.init();
		Container gui = (Container) applet.getContentPane().getComponent(0);
		button = (JButton) gui.getComponent(0);
		slider = (JSlider) gui.getComponent(1);
	}

	/**
	 * Polls every 20 ms and fails with "timed out" once 10000 ms pass without the condition
	 * holding.
	 */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** Waits for the slider to leave the value it has and returns the new one. */
	private int nextValue() throws InterruptedException {
		int from = slider.getValue();
		await(() -> slider.getValue() != from);
		return slider.getValue();
	}

	/**
	 * invokeAndWait blocks until r has run, so the assertions that follow see its effects.
	 */
	private void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	@Test
	public void loadsAndPlays() throws Exception {
		start("song.mid");
		long length = MidiSystem.getSequence(getClass().getResource("song.mid")).getTickLength();
		assertEquals(length, slider.getMaximum());
		assertEquals("Pause", button.getText());
		await(() -> slider.getValue() > 0);
	}

	@Test
	public void pausesAndResumesFromThere() throws Exception {
		start("song.mid");
		await(() -> slider.getValue() > 0);
		onEdt(button::doClick);
		assertEquals("Play", button.getText());
		int held = slider.getValue();
		// Holding 300 ms while paused checks that the slider stays put.
		Thread.sleep(300);
		assertEquals(held, slider.getValue());
		onEdt(button::doClick);
		assertEquals("Pause", button.getText());
		assertTrue(nextValue() > held);
	}

	@Test
	public void seeksPlayingAndPaused() throws Exception {
		start("song.mid");
		// With a maximum of 4000 ticks, ahead is 3000 and back is 1000.
		int ahead = slider.getMaximum() * 3 / 4, back = slider.getMaximum() / 4;
		onEdt(() -> slider.setValue(ahead));
		int playing = nextValue();
		assertTrue(playing > ahead);

		onEdt(button::doClick);
		onEdt(() -> slider.setValue(back));
		onEdt(button::doClick);
		int resumed = nextValue();
		// A value above back yet below playing shows that playback resumed from the paused seek.
		assertTrue(resumed > back && resumed < playing);
	}

	@Test
	public void returnsToStartAtTheEnd() throws Exception {
		start("song.mid");
		// Jumping to 200 ticks before the end lets the song finish quickly, after which the test
		// expects "Play" and a slider at 0.
		onEdt(() -> slider.setValue(slider.getMaximum() - 200));
		await(() -> "Play".equals(button.getText()));
		assertEquals(0, slider.getValue());
	}

	@Test(expected = RuntimeException.class)
	public void unknownFileFailsToStart() throws Exception {
		start("no-such-song.mid");
	}
}
