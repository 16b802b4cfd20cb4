package cn.lorvaria.dotaartifact.services;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 向root shell写命令
 */
public class RootShell {

	/**
	 * Writes each command as a line to the shell's input and flushes it.
	 */
	public void invokeShellCmd(Process process, String[] cmds) {
		try {
			OutputStream out = process.getOutputStream();
			for (String cmd : cmds) {
				out.write((cmd + "\n").getBytes("UTF-8"));
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
