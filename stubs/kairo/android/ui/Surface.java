// Stand-in for the maker's kairo framework (not available): the screen surface. Frames are drawn
// into an image of the screen's size; with a display, a Swing window shows it at twice the size,
// with the soft-key labels in a bar below, and hands keys and mouse to KeyInput.
package kairo.android.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class Surface {
	public static final int WIDTH = 240;
	public static final int HEIGHT = 240;
	private static final int SCALE = 2;
	private static final int BAR = 20;
	private static Surface instance;

	private final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final BufferedImage shown = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final Graphics graphics = new Graphics(image);
	private JFrame frame;
	private JPanel panel;

	public static synchronized Surface getInstance() {
		if (instance == null) {
			instance = new Surface();
		}
		return instance;
	}

	public int getRefreshRate() {
		return 60;
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	public Graphics getGraphics() {
		return graphics;
	}

	/** The last frame shown. */
	public BufferedImage getImage() {
		return shown;
	}

	/** Opens the window when there is a display. */
	public void open(String title) {
		if (GraphicsEnvironment.isHeadless() || frame != null) {
			return;
		}
		frame = new JFrame(title);
		panel = new JPanel() {
			@Override
			protected void paintComponent(java.awt.Graphics g) {
				super.paintComponent(g);
				synchronized (shown) {
					g.drawImage(shown, 0, 0, WIDTH * SCALE, HEIGHT * SCALE, null);
				}
				g.setColor(Color.DARK_GRAY);
				g.fillRect(0, HEIGHT * SCALE, WIDTH * SCALE, BAR);
				g.setColor(Color.WHITE);
				UiManager ui = UiManager.getInstance();
				g.drawString("F1 " + ui.getLeftText(), 4, HEIGHT * SCALE + 15);
				String right = ui.getRightText() + " F2";
				g.drawString(right, WIDTH * SCALE - 4 - g.getFontMetrics().stringWidth(right), HEIGHT * SCALE + 15);
			}
		};
		panel.setPreferredSize(new Dimension(WIDTH * SCALE, HEIGHT * SCALE + BAR));
		panel.setFocusable(true);
		panel.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				KeyInput.getInstance().keyChanged(e.getKeyCode(), true);
			}

			@Override
			public void keyReleased(KeyEvent e) {
				KeyInput.getInstance().keyChanged(e.getKeyCode(), false);
			}
		});
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.getContentPane().add(panel, BorderLayout.CENTER);
		frame.pack();
		frame.setVisible(true);
		panel.requestFocusInWindow();
	}

	/** Shows the frame drawn since the last call. */
	public void present() {
		synchronized (shown) {
			shown.getGraphics().drawImage(image, 0, 0, null);
		}
		if (panel != null) {
			panel.repaint();
		}
	}

	public void close() {
		if (frame != null) {
			SwingUtilities.invokeLater(frame::dispose);
		}
	}
}
