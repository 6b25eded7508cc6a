// Stand-in for the maker's kairo framework (not available): the screen surface
// (kairo.android.ui.Surface). Frames are drawn into an image of the screen's size; with a display,
// a Swing window shows it at twice the size, with the soft-key labels in a bar below. It hands the
// keys to KeyInput and queues the mouse's presses, drags and releases, in screen pixels, for the
// main loop to turn into touches.
package kairo.android.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public final class Surface {
	/** What a queued pointer event did: the mouse button went down, moved, or went up. */
	public static final int POINTER_DOWN = 0;
	public static final int POINTER_MOVE = 1;
	public static final int POINTER_UP = 2;
	public static final int WIDTH = 240;
	public static final int HEIGHT = 240;
	private static final int SCALE = 2;
	private static final int BAR = 20;
	private static Surface instance;

	private final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final BufferedImage shown = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
	private final Graphics graphics = new Graphics(image);
	/** Seen by UiManager: its text box belongs to the window and gives the keys back to it. */
	JFrame frame;
	JPanel panel;
	/** Pointer events not yet taken by the main loop: {what, x, y} in screen pixels. */
	private final List<int[]> pointer = new ArrayList<int[]>();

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
		// Inside the panel, WIDTH and HEIGHT would name ImageObserver's constants, so the
		// surface's own are written in full.
		panel = new JPanel() {
			@Override
			protected void paintComponent(java.awt.Graphics g) {
				super.paintComponent(g);
				synchronized (shown) {
					g.drawImage(shown, 0, 0, Surface.WIDTH * SCALE, Surface.HEIGHT * SCALE, null);
				}
				g.setColor(Color.DARK_GRAY);
				g.fillRect(0, Surface.HEIGHT * SCALE, Surface.WIDTH * SCALE, BAR);
				g.setColor(Color.WHITE);
				UiManager ui = UiManager.getInstance();
				g.drawString("F1 " + ui.getLeftText() + (UiManager.isBusy() ? "  ..." : ""), 4, Surface.HEIGHT * SCALE + 15);
				String right = ui.getRightText() + " F2";
				g.drawString(right, Surface.WIDTH * SCALE - 4 - g.getFontMetrics().stringWidth(right), Surface.HEIGHT * SCALE + 15);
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
		// A key held when the keys go elsewhere is released where the game does not see it.
		panel.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				KeyInput.getInstance().releaseAll();
			}
		});
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				queuePointer(POINTER_DOWN, e.getX() / SCALE, e.getY() / SCALE);
			}

			@Override
			public void mouseDragged(MouseEvent e) {
				queuePointer(POINTER_MOVE, e.getX() / SCALE, e.getY() / SCALE);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				queuePointer(POINTER_UP, e.getX() / SCALE, e.getY() / SCALE);
			}
		};
		panel.addMouseListener(mouse);
		panel.addMouseMotionListener(mouse);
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

	/** Queues a pointer event (POINTER_DOWN, _MOVE or _UP) at (x, y) in screen pixels. */
	public void queuePointer(int what, int x, int y) {
		synchronized (pointer) {
			pointer.add(new int[] { what, x, y });
		}
	}

	/** The pointer events queued since the last call, oldest first. */
	public List<int[]> takePointer() {
		synchronized (pointer) {
			List<int[]> taken = new ArrayList<int[]>(pointer);
			pointer.clear();
			return taken;
		}
	}

	public void close() {
		if (frame != null) {
			SwingUtilities.invokeLater(frame::dispose);
		}
	}
}
