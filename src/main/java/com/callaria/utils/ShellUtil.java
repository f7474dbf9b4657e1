package com.callaria.utils;

import com.callaria.io.StreamConnector;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Shell工具，用于执行相关的DOS命令或外部程序。
 * 
 */
public class ShellUtil {
	/**
	 * 执行相关Windows的DOS命令，并返回相应的进程对象。
	 * 
	 * @param command
	 *            Windows环境下的DOS命令，如果command为null或空字符串，<br>
	 *            则直接返回null（也能认作当前没有执行新的Windows命令）。
	 * @param cmdPath
	 *            执行命令的路径，如果参数为null或空字符串，则取当前路径为执行命令的路径。
	 * @return Process Shell执行命令后，返回命令执行的进程对象。
	 * @throws IOException
	 *             当执行DOS命令失败时（I/o异常），则抛出该异常。
	 */
	public static Process execWinCmd(String command, String cmdPath)
			throws IOException {
		// 当字符串为空时，则认作命令为空。
		if (command == null || "".equals(command))
			return null;

		// The command is typed into an interactive cmd.exe rather than passed as an argument.
		Process process = null;
		try {
			// 启动DOS命令窗口
			if (cmdPath != null && !"".equals(cmdPath))
				process = Runtime.getRuntime().exec("cmd.exe", null,
						new File(cmdPath));
			else
				process = Runtime.getRuntime().exec("cmd.exe");

			// 通过标准输入向cmd写入要执行的命令
			PrintStream print = new PrintStream(process.getOutputStream());
			// Without echo off, the prompt and the typed command would appear in the output.
			print.println("echo off"); // 关闭命令回显
			print.println(command);
			// 退出cmd
			print.println("exit");
			// exit makes cmd.exe end after the command; without it, waitFor in getProcessResult
			// would not return. flush sends all three lines now.
			print.flush();
		} catch (IOException ex) {
			// 把异常处理推给调用端
			throw ex;
		}
		return process;
	}

	/**
	 * 执行相关Windows的DOS命令，功能相同于execWinCmd，只不过该方法为当前工作路径执行命令。
	 * 
	 * @param command
	 *            Windows环境下的DOS命令
	 * @return Process Shell执行command后，返回的进程对象。
	 * @throws IOException
	 *             当执行DOS命令失败时（I/o异常），则抛出该异常。
	 */
	public static Process execWinCmd(String command) throws IOException {
		return execWinCmd(command, null);
	}

	/**
	 * 调用特定程序的同时，可以自定义执行程序的工作路径。
	 * 
	 * @param program
	 *            要执行的程序（及其参数），如果为null或空字符串，则直接返回null
	 * @param path
	 *            工作路径，如果为null或空字符串，则使用当前工作路径
	 * @return 执行程序的进程对象。
	 * @throws IOException
	 */
	public static Process execProgram(String program, String path)
			throws IOException {
		// 当字符串为空时，则认作命令为空。
		if (program == null || "".equals(program))
			return null;

		Process process = null;
		try {
			// Runtime.exec(String) splits program on whitespace with no quoting, so a path or
			// argument containing spaces breaks into several.
			if (path != null && !"".equals(path))
				process = Runtime.getRuntime().exec(program, null,
						new File(path));
			else
				process = Runtime.getRuntime().exec(program);

		} catch (IOException ex) {
			// 把异常处理推给调用端
			throw ex;
		}
		return process;
	}

	/**
	 * 调用特定文件，不定义路径（在当前路径中调用）。
	 * 
	 * @param program
	 *            引用的外部文件（命令）
	 * @return Process 执行程序的进程对象。
	 * @throws IOException
	 */
	public static Process execProgram(String program) throws IOException {
		return execProgram(program, null);
	}

	/**
	 * 获取调用命令（程序）的结果信息。
	 * 
	 * @param process
	 *            获取结果信息的Process对象。
	 * @param retErrMsg
	 *            是否同时获取“error”信息流。
	 * @return 返回指定Process对象的结果信息（等到进程结束），process为null或等待时被中断时返回null。
	 * @see ShellUtil#execProgram(String, String)
	 * @see ShellUtil#execProgram(String)
	 * @see ShellUtil#execWinCmd(String)
	 */
	public static String getProcessResult(Process process, boolean retErrMsg) {
		// Blocks until the readers and the process finish. When interrupted, the caller gets null
		// rather than an exception.
		if (process == null)
			return null;
		// 输出流与错误流都写入此缓冲区
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// response InputStream 流处理器
		StreamConnector result = new StreamConnector();
		// Both readers write into one buffer at the same time, so lines from the output and error
		// streams may interleave in any order.
		result.connect(process.getInputStream(), true, output, false);
		// 如果需要接收“错误”流，则建立第二个流处理器
		StreamConnector error = null;
		if (retErrMsg) {
			error = new StreamConnector();
			// 不关闭output，使其同时提供给输出流和错误流。
			error.connect(process.getErrorStream(), true, output, false);
		} else
			// 不需要时也读尽“错误”流，以免进程写满后阻塞
			new StreamConnector(process.getErrorStream(), true, new ByteArrayOutputStream(), false);
		try {
			// 因为流处理的过程是异步的，必须等待流处理器结束后才能读取output中的数据。
			result.waitForFinish();
			if (error != null)
				error.waitForFinish();
			process.waitFor();
		} catch (InterruptedException ex) {
			ex.printStackTrace();
			// Restores the interrupt flag cleared by the exception, so callers can still see it.
			Thread.currentThread().interrupt();
			return null;
		}
		// Decoded with the platform default charset.
		return output.toString();
	}
}
