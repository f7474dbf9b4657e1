package com.callaria.swing;

import com.callaria.swing.event.ControlListener;

/**
 * 实现此接口即可在{@link ControlPanel}中获得所有统一的控制按钮
 *
 */
public interface ControlEntity {
	/**
	 * 启动系统
	 * @return
	 */
	public boolean sysStart();

	/**
	 * 暂停系统
	 * @return
	 */
	public boolean sysPause();

	/**
	 * 停止系统
	 * @return
	 */
	public boolean sysStop();
	
	/**
	 * 退出系统，释放系统占用的所有软硬件资源
	 */
	public void sysExit();
	
	/**
	 * 是否支持暂停操作
	 * @return
	 */
	public boolean isSupportPause();
	
	/**
	 * 添加控制事件监听器
	 * @param l
	 */
	public void addControlListener(ControlListener l);
}
