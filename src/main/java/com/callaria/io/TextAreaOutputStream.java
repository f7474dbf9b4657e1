/*
 * Buffers written bytes in a shared ByteArrayOutputStream and, on flush, queues a task on the
 * Swing event thread that turns the buffer into a String, inserts it into the text component's
 * Document and resets the buffer. Writers and that task both lock byteStream, so one queued drain
 * takes every byte written before it runs. Later drains find an empty buffer and do nothing. With
 * autoFlush each write queues a drain; otherwise the caller must call flush. In append mode the
 * document is capped at maxLength characters; otherwise each drain replaces the whole text.
 */
package com.callaria.io;

import com.callaria.utils.ShellUtil;

import java.awt.BorderLayout;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * 文本区输出流 <br>
 * 刷新写入流，完成向文本组件套件设置文本
 */
public class TextAreaOutputStream extends OutputStream
{
	/**
	 * Shared by writer threads and the event thread; every read or reset happens inside
	 * synchronized (byteStream).
	 */
	private ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

	private final JTextComponent txtComp;

	private boolean append = true;

	private boolean autoFlush = true;

	/**
	 * When false, writes are dropped without buffering, so that data never reaches the component.
	 */
	private boolean printable = true;

	/**
	 * Maximum document length in characters, checked only in append mode before each insertion.
	 */
	private int maxLength = 5242880;

	/**
	 * On overflow, true clears the whole document and false removes only the oldest excess
	 * characters.
	 */
	private boolean toMaxClear = true;

	/**
	 * 构造一个文本区输出流 <br>
	 * 自动刷新，并叠加显示
	 * 
	 * @param txtComponent 输出文本区
	 */
	public TextAreaOutputStream(JTextComponent txtComponent)
	{
		this(txtComponent, true, true);
	}

	/**
	 * 构造一个文本区输出流 <br>
	 * 自动刷新
	 * 
	 * @param txtComponent 输出文本区
	 * @param append 是否叠加显示
	 */
	public TextAreaOutputStream(JTextComponent txtComponent, boolean append)
	{
		this(txtComponent, append, true);
	}

	/**
	 * 构造一个文本区输出流 <br>
	 * 
	 * @param txtComponent 输出文本区
	 * @param append 是否叠加显示
	 * @param autoFlush 是否自动刷新，false采用手动刷新
	 */
	public TextAreaOutputStream(JTextComponent txtComponent, boolean append, boolean autoFlush)
	{
		if (txtComponent == null)
			throw new NullPointerException("The Output TextArea Can't Null!");

		this.txtComp = txtComponent;
		this.append = append;
		this.autoFlush = autoFlush;
	}

	public void write(int b) throws IOException
	{
		// The cast keeps only the low 8 bits, so 0x141 is written as 0x41.
		write(new byte[] { (byte) b });
	}

	public void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public void write(byte b[], int off, int len) throws IOException
	{
		if (!printable) return;
		synchronized (byteStream)
		{
			byteStream.write(b, off, len);
		}
		// The flush runs outside the lock; the queued task takes the lock later, on the event
		// thread.
		if (autoFlush) flush();
	}

	public void flush() throws IOException
	{

		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				synchronized (byteStream)
				{
					// Decoded with the platform default charset.
					String txt = byteStream.toString();

					printText(txt);

					// Resetting while still holding the lock means bytes written concurrently are
					// neither lost nor shown twice.
					byteStream.reset();
				}
			}
		});
	}

	private void printText(String txt)
	{
		// 空字符串不操作
		if (txt == null || txt.length() == 0) return;
		// 取得document操作
		Document doc = txtComp.getDocument();
		// document对象可用
		if (doc != null)
		{
			// 得到文档操作
			try
			{
				int docLen = doc.getLength();
				int txtLen = txt.length();

				// 进行非叠加处理
				if (!append)
				{
					doc.remove(0, docLen);
				}
				// 进行叠加处理
				else
				{
					if (docLen + txtLen > maxLength)
					{
						// 超过设置的最大值即清空
						if (toMaxClear)
						{
							doc.remove(0, docLen);
						}
						// 超过设置的最大值即移除先录入的内容
						else
						{
							// Example: docLen 100, txtLen 30, maxLength 120 gives tLen 10, so the
							// first 10 characters go and 90 + 30 = 120 remain. If txtLen is 150,
							// tLen 130 is clamped to 100, the whole document is removed and the
							// new text alone exceeds the cap.
							int tLen = (docLen + txtLen - maxLength);
							if (tLen >= docLen)
							{
								tLen = docLen;
							}
							doc.remove(0, tLen);
						}
					}
				}
				// The length is read again because the removals above have changed it.
				doc.insertString(doc.getLength(), txt, null);
			}
			catch (BadLocationException e)
			{
				// 本处捕获，不抛出
			}
		}
	}

	public boolean isToMaxClear()
	{
		return toMaxClear;
	}

	public void setToMaxClear(boolean toMaxClear)
	{
		this.toMaxClear = toMaxClear;
	}

	public int getMaxLength()
	{
		return maxLength;
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException
	{
		synchronized (byteStream)
		{
			// Unflushed bytes are discarded; text already in the component stays.
			byteStream.reset();
			byteStream.close();
		}
	}

	public boolean isAppend()
	{
		return append;
	}

	public void setAppend(boolean append)
	{
		this.append = append;
	}

	public boolean isAutoFlush()
	{
		return autoFlush;
	}

	public void setAutoFlush(boolean autoFlush)
	{
		this.autoFlush = autoFlush;
	}

	public boolean isPrintable()
	{
		return printable;
	}

	public void setPrintable(boolean printable)
	{
		this.printable = printable;
		// Turning printing off still shows bytes that were buffered before the switch.
		if (!printable) try
		{
			flush();
		}
		catch (IOException e)
		{
			// 本处捕获，不抛出
		}
	}

	public static void main(String[] args) throws IOException
	{
		JFrame f = new JFrame();
		JTextPane p = new JTextPane();
		f.getContentPane().add(p, BorderLayout.CENTER);
		Process prc = ShellUtil.execProgram("ping 192.168.0.1 -t");
		// Demo: copies a child process's output into a text pane on a background connector thread.
		StreamConnector sc = new StreamConnector();
		sc.connect(prc.getInputStream(), new TextAreaOutputStream(p));
		f.setSize(400, 300);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.show();
	}
}
