package com.callaria.io;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.Iterator;
import java.util.List;

/**
 * 流连接器<br>
 * 完成把一个输入流中的内容复制到一个或多个输出流中
 */
public class StreamConnector
{
	/**
	 * 流连接器流结束Listener<br>
	 * 当流复制结束（输入流关闭）后调用
	 */
	public interface StreamFinishListener extends EventListener
	{
		/**
		 * 流复制期望结束（输入流关闭）
		 */
		int FINISH_WONTED = 0;

		/**
		 * 流复制不期望结束（异常，中断，...）
		 */
		int FINISH_UNWONTED = -1;

		/**
		 * 流复制结束
		 * 
		 * @param finishedFlag 结束标记含义如下：<br>
		 * <li>{@link StreamFinishListener#FINISH_WONTED}:流复制期望结束</li><br>
		 * <li>{@link StreamFinishListener#FINISH_UNWONTED}:流复制不期望结束</li>
		 */
		public void streamFinish(int finishedFlag);
	}

	private InputStream in = null;

	private OutputStream[] outs = null;

	private Thread processThread;

	private boolean closeInput = false;

	private boolean[] closeOutputs;

	private volatile boolean connectd = false;

	private volatile long bytes;

	private List finishListeners;

	private int finishFlag = StreamFinishListener.FINISH_UNWONTED;

	/**
	 * 创建无参构造函数<br>
	 * 需要调用connect()方法设置流
	 */
	public StreamConnector()
	{

	}

	/**
	 * 创建带参数构造函数，流参数必须不能为空，<br>
	 * 用流的形式判定为{@link StreamConnector#connect(InputStream, OutputStream)}
	 * 
	 * @param in UP流
	 * @param out DOWN流
	 */
	public StreamConnector(InputStream in, OutputStream out)
	{
		connect(in, out);
	}

	/**
	 * 创建带参数构造函数，流参数必须不能为空，<br>
	 * 用流的形式判定为{@link StreamConnector#connect(InputStream, OutputStream[])}
	 * 
	 * @param in UP流
	 * @param outs 多个DOWN流
	 */
	public StreamConnector(InputStream in, OutputStream[] outs)
	{
		connect(in, outs);
	}

	/**
	 * 创建带参数构造函数，流参数必须不能为空，<br>
	 * 用流的形式判定为{@link #connect(InputStream, boolean, OutputStream, boolean)}
	 * 
	 * @param in UP流
	 * @param finishCloseInput 流结束时是否关闭UP流
	 * @param out DOWN流
	 * @param finishCloseOutput 流结束时是否关闭DOWN流
	 */
	public StreamConnector(InputStream in, boolean finishCloseInput, OutputStream out,
			boolean finishCloseOutput)
	{
		connect(in, finishCloseInput, out, finishCloseOutput);
	}

	/**
	 * 创建带参数构造函数，流参数必须不能为空，<br>
	 * 用流的形式判定为{@link #connect(InputStream, boolean, OutputStream[], boolean[])}
	 * 
	 * @param in UP流
	 * @param finishCloseInput 流结束时是否关闭UP流
	 * @param outs 多个DOWN流
	 * @param finishCloseOutputs 流结束时是否关闭DOWN流
	 */
	public StreamConnector(InputStream in, boolean finishCloseInput, OutputStream[] outs,
			boolean[] finishCloseOutputs)
	{
		connect(in, finishCloseInput, outs, finishCloseOutputs);
	}

	/**
	 * 把UP流中的内容放到DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param out DOWN流<br>
	 */
	public void connect(InputStream in, OutputStream out)
	{
		connect(in, false, new OutputStream[] { out }, null);
	}

	/**
	 * 把UP流中的内容放到多个DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param outs 多个DOWN流<br>
	 */
	public void connect(InputStream in, OutputStream[] outs)
	{
		connect(in, false, outs, null);
	}

	/**
	 * 把UP流中的内容放到多个DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param finishCloseInput 流完成是否关闭UP流<br>
	 * @param outs 多个DOWN流<br>
	 */
	public void connect(InputStream in, boolean finishCloseInput, OutputStream[] outs)
	{
		connect(in, finishCloseInput, outs, null);
	}

	/**
	 * 把UP流中的内容放到多个DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param outs 多个DOWN流<br>
	 * @param finishCloseOutputs 流完成是否关闭DOWN流，与outs数组中的DOWN流一一对应，如果此数组长度小于outs数组的长度，
	 *        未指定部分默认不关闭DOWN流<br>
	 */
	public void connect(InputStream in, OutputStream[] outs, boolean[] finishCloseOutputs)
	{
		connect(in, false, outs, finishCloseOutputs);
	}

	/**
	 * 把UP流中的内容放到DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param finishCloseInput 流完成是否关闭UP流<br>
	 * @param out DOWN流<br>
	 * @param finishCloseOutput 流完成是否关闭DOWN流<br>
	 */
	public void connect(InputStream in, boolean finishCloseInput, OutputStream out,
			boolean finishCloseOutput)
	{
		connect(in, finishCloseInput, new OutputStream[] { out },
				new boolean[] { finishCloseOutput });
	}

	/**
	 * 把UP流中的内容放到多个DOWN流中
	 * 
	 * @param in UP流<br>
	 * @param finishCloseInput 流完成是否关闭UP流<br>
	 * @param outputs 多个DOWN流<br>
	 * @param finishCloseOutputs 流完成是否关闭DOWN流，与outputs数组中的DOWN流一一对应，如果此数组长度小于outputs数组的长度，
	 *        未指定部分默认不关闭DOWN流<br>
	 */
	public void connect(InputStream in, boolean finishCloseInput, OutputStream[] outputs,
			boolean[] finishCloseOutputs)
	{
		// A second connect on the same instance is refused while processThread is set. close()
		// clears it, so the connector can be reused only after the previous copy has ended.
		if (processThread != null)
			throw new IllegalThreadStateException("The Streams Already Connected!");
		// An empty outputs array is treated like a missing one and throws the same
		// NullPointerException.
		if (in == null || outputs == null || outputs.length == 0)
			throw new NullPointerException("InputStream Or OutputStream Can't Null!");
		for (int i = 0; i < outputs.length; i++)
		{
			if (outputs[i] == null)
				throw new NullPointerException("The " + i + "s OutputStream Can't Null!");
		}
		this.in = in;
		this.closeInput = finishCloseInput;
		// The array is copied, so later changes to the caller's array do not change the copy
		// targets. The stream objects themselves are shared.
		this.outs = new OutputStream[outputs.length];
		System.arraycopy(outputs, 0, this.outs, 0, outputs.length);
		// Only the first flag survives from an earlier setCloseOutput or connect. With no flags
		// given it goes to outs[0] alone. For example, setCloseOutput(true) and then connect(in,
		// outs) with three outputs closes only outs[0]; the other two stay open.
		boolean oldCO = false;
		if (this.closeOutputs != null)
			oldCO = this.closeOutputs[0];
		this.closeOutputs = new boolean[this.outs.length];
		if (finishCloseOutputs == null || finishCloseOutputs.length == 0)
			this.closeOutputs[0] = oldCO;
		else
		{
			// Flags beyond outs.length are ignored. A shorter array leaves the remaining outputs
			// unclosed (false).
			int len = finishCloseOutputs.length > this.outs.length ? this.outs.length
					: finishCloseOutputs.length;
			System.arraycopy(finishCloseOutputs, 0, this.closeOutputs, 0, len);
		}
		processThread = new Thread(new StreamConnectorThread(), "Stream Connector Thread");
		// As a daemon thread it does not keep the JVM alive, so the process may exit mid-copy
		// unless someone waits with waitForFinish.
		processThread.setDaemon(true);
		processThread.start();
	}

	/**
	 * 等待复制结束（阻塞调用）
	 * 
	 * @return 返回如下值：<br>
	 *         {@link StreamFinishListener#FINISH_WONTED}:流复制期望结束<br>
	 *         {@link StreamFinishListener#FINISH_UNWONTED}:流复制不期望结束<br>
	 * @throws InterruptedException 等待时，线程被中断
	 */
	public int waitForFinish() throws InterruptedException
	{
		// Before any connect, and after close has cleared the thread, this returns at once. Before
		// the first copy the value is the initial FINISH_UNWONTED.
		if (processThread != null) processThread.join();
		return this.finishFlag;
	}

	/**
	 * 设置流结束时是否关闭UP流
	 * 
	 * @param closeInput 流结束时关闭UP流
	 */
	public void setCloseInput(boolean closeInput)
	{
		this.closeInput = closeInput;
	}

	/**
	 * 设置流结束时是否关闭DOWN流
	 * 
	 * @param closeOutput 流结束时关闭DOWN流
	 */
	public void setCloseOutput(boolean closeOutput)
	{
		// Affects only the first output. Flags for the other outputs can only be set through
		// connect.
		if (closeOutputs == null)
			closeOutputs = new boolean[] { closeOutput };
		else
			closeOutputs[0] = closeOutput;
	}

	/**
	 * 增加一个流结束Listener<br>
	 * 当流复制结束（输入流关闭）后调用
	 * 
	 * @param listener 将接受事件的监听器<br>
	 * @return 返回true:成功
	 */
	public boolean addStreamFinishListener(StreamFinishListener listener)
	{
		if (listener == null) return false;
		if (finishListeners == null) finishListeners = new ArrayList();
		return finishListeners.add(listener);
	}

	/**
	 * 删除一个流结束Listener(如果有的话)
	 * 
	 * @param listener 要删除的监听器<br>
	 * @return 返回true:成功
	 */
	public boolean removeStreamFinishListener(StreamFinishListener listener)
	{
		if (listener == null || finishListeners == null) return false;
		return finishListeners.remove(listener);
	}

	/**
	 * 流复制结束（输入流关闭），激发所有流结束Listeners
	 * 
	 * @param finishFlag 结束标记含义如下：<br>
	 *        {@link StreamFinishListener#FINISH_WONTED}:流复制期望结束<br>
	 *        {@link StreamFinishListener#FINISH_UNWONTED}:流复制不期望结束
	 */
	private void fireStreamFinish(int finishFlag)
	{
		// Listeners run on the copy thread, after the streams flagged for closing have been
		// closed.
		if (finishListeners == null) return;
		Iterator iter = finishListeners.iterator();
		StreamFinishListener l;
		while (iter.hasNext())
		{
			l = (StreamFinishListener) iter.next();
			l.streamFinish(finishFlag);
		}
	}

	/**
	 * 关闭关联对象
	 * 
	 * @throws IOException 关闭过程中报异常
	 */
	public void close() throws IOException
	{
		// Closes only the flagged streams. It clears processThread so connect can be called again,
		// then fires listeners with the current flag.
		if (closeInput)
			in.close();
		for (int i = 0; i < closeOutputs.length; i++)
			if (closeOutputs[i]) outs[i].close();
		processThread = null;
		connectd = false;
		fireStreamFinish(finishFlag);
	}

	/**
	 * 连接器处理字节数
	 * 
	 * @return 返回处理字节数
	 */
	public long getBytes()
	{
		return bytes;
	}

	/**
	 * 是否仍处于连接状态
	 * 
	 * @return 仍处于连接状态
	 */
	public boolean isConnectd()
	{
		return connectd;
	}

	class StreamConnectorThread implements Runnable
	{

		public void run()
		{
			// Data moves in chunks of at most 2048 bytes.
			byte[] buffer = new byte[2048];
			int len = 0;

			connectd = true;
			try
			{
				// A read of 0 bytes just loops again. Only -1, end of input, ends the copy
				// normally.
				while (connectd)
				{
					len = in.read(buffer);
					if (len > 0)
					{
						// Updated only from this thread. The field is volatile so getBytes on
						// other threads sees the running total.
						bytes += len;
						// Each chunk is written and flushed to every output before the next read.
						// One blocking output stalls all of them.
						writeBytes(buffer, len);
					}
					else if (len < 0) connectd = false;
				}
				finishFlag = StreamFinishListener.FINISH_WONTED;
			}
			catch (IOException ioe)
			{
				// An IOException from the read or from any write ends the copy. Outputs after the
				// failing one do not get that chunk.
				finishFlag = StreamFinishListener.FINISH_UNWONTED;
			}
			try
			{
				// Runs whether the copy ended normally or not.
				close();
			}
			catch (IOException e1)
			{
				// close() threw before clearing processThread and firing listeners. So listeners
				// fire here, once, with FINISH_UNWONTED, and a later connect is still refused.
				connectd = false;
				finishFlag = StreamFinishListener.FINISH_UNWONTED;
				fireStreamFinish(finishFlag);
			}
		}

		void writeBytes(byte[] buffer, int len) throws IOException
		{
			for (int i = 0; i < outs.length; i++)
			{
				outs[i].write(buffer, 0, len);
				outs[i].flush();
			}
		}

	}

	/**
	 * Echoes standard input to standard output and prints the byte count every 10 seconds. The
	 * loop ends only on an exception.
	 */
	public static void main(String[] args) throws FileNotFoundException
	{
		StreamConnector sc = new StreamConnector();
		sc.connect(System.in, System.out);
		try
		{
			while (true)
			{
				Thread.sleep(10000);
				System.out.println(sc.getBytes());
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
