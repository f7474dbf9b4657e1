/*
 * Keeps one lazily created Drools rule base, compiled from configured rule files plus an optional
 * DSL file and rule-flow file, and runs facts through a shared stateful session. The first
 * getDefaultStatefulSession call reaches getRuleBase, which starts a VFS file monitor on those
 * files and then compiles them. When the monitor reports a modified file, its listener clears
 * every package and process from the same rule base and compiles again. The setters must be called
 * before the first session request, since getRuleBase reads the file fields at that point.
 * insertAndFireAllRule is the entry point that feeds a fact into a given working memory.
 */
package com.callaria.core.drools;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.vfs.FileChangeEvent;
import org.apache.commons.vfs.FileListener;
import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.FileSystemManager;
import org.apache.commons.vfs.VFS;
import org.apache.commons.vfs.impl.DefaultFileMonitor;
import org.drools.FactHandle;
import org.drools.RuleBase;
import org.drools.RuleBaseFactory;
import org.drools.WorkingMemory;
import org.drools.common.AbstractRuleBase;
import org.drools.compiler.DrlParser;
import org.drools.compiler.PackageBuilder;
import org.drools.lang.descr.PackageDescr;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ResourceLoaderAware;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class DroolsTemplate implements BeanNameAware, ResourceLoaderAware {
	private final static Log log = LogFactory.getLog(DroolsTemplate.class);
	/**
	 * Single shared instance; the constructor is private, so getInstance is the only way to create
	 * one.
	 */
	static private DroolsTemplate drools = null;
	private String beanName;
	private Resource dslFile;
	private ResourceLoader resourceLoader;
	private RuleBase ruleBase;
	/**
	 * Resource locations resolved through resourceLoader both when monitoring and when compiling,
	 * so resourceLoader must be set whenever this is non-null.
	 */
	private String[] ruleFiles;
	private Resource ruleFlowFile;
	/**
	 * Cached session; getRuleBase is reached only while this is still null.
	 */
	private WorkingMemory defaultWM;

	private DroolsTemplate() {
	}

	public static DroolsTemplate getInstance() {
		if (drools == null)
			drools = new DroolsTemplate();
		return drools;
	}

	/**
	 * 缺省为SingleFlow模式，即流程共享WM
	 * 
	 * @return default statefull work session
	 */
	public WorkingMemory getDefaultStatefulSession() {
		if (defaultWM == null) {
			defaultWM = getRuleBase().newStatefulSession();
		}
		return defaultWM;
	}

	/**
	 * 
	 * 向工作内存中加入fact，并启动指定的流程（若给出），然后执行所有规则。
	 * 
	 * @param wm
	 *            指定的WorkingMemory
	 * @param rfProcessId
	 *            指定的流程ID
	 * @param fact
	 *            指定的事实
	 * @return fact的ID
	 */
	public FactHandle insertAndFireAllRule(WorkingMemory wm,
			String rfProcessId, Object fact) {
		// The fact is inserted before the process starts and before rules fire, so both can match
		// it; the returned handle identifies this fact in wm.
		FactHandle handle = wm.insert(fact);

		// A null or empty process ID skips the start and only fires rules.
		if (rfProcessId != null && rfProcessId.length() > 0) {
			wm.startProcess(rfProcessId);
		}
		wm.fireAllRules();
		return handle;
	}

	private RuleBase getRuleBase() {
		// Created once; later recompiles add packages to this same object rather than replacing
		// it.
		if (ruleBase == null) {
			ruleBase = RuleBaseFactory.newRuleBase();
		}

		// 监测规则文档的变更
		// 仅当文件修改时重新编译规则库，文件创建与删除只输出提示
		try {
			// The listener runs on the monitor's thread; only a modification clears and
			// recompiles, while creation and deletion just print the file name.
			fm = new VFSFileMonitor(new FileListener() {
				public void fileChanged(FileChangeEvent event) throws Exception {
					System.out.println(event.getFile().getName() + "修改!");
					log.info("重新载入Drools规则文件");
					clearRuleBase();
					compileRuleBase();
				}

				public void fileCreated(FileChangeEvent event) throws Exception {
					System.out.println(event.getFile().getName() + "创建!");
				}

				public void fileDeleted(FileChangeEvent event) throws Exception {
					System.out.println(event.getFile().getName() + "删除!");
				}
			});
			fm.setRecursive(true);

			if (ruleFlowFile != null)
				fm.addFile(ruleFlowFile.getFile());

			if (dslFile != null)
				fm.addFile(dslFile.getFile());

			if (ruleFiles != null) {
				for (int i = 0; i < ruleFiles.length; i++) {
					String ruleFile = ruleFiles[i];
					// getFile throws IOException when a resource is not a plain file; the catch
					// below then skips the remaining files and fm.start, so nothing is watched.
					// Example: with two rule files where the second is inside a jar, the first is
					// added but the monitor never starts.
					fm.addFile(resourceLoader.getResource(ruleFile).getFile());
				}
			}
			fm.start();
		} catch (FileSystemException e) {
			log.error("无法正常初始化规则库变化监测器!", e);
		} catch (IOException e) {
			log.error("向规则库变化监测器添加被监控的规则文件出错!", e);
		}

		try {
			// Compile errors are only logged, so the caller still gets the rule base, possibly
			// without packages.
			compileRuleBase();
		} catch (Exception e) {
			log.error(e.getMessage(), e);
		}
		return ruleBase;
	}

	private void compileRuleBase() throws Exception {
		// Every rule, DSL and rule-flow file is decoded as GBK.
		String encode = "GBK";
		PackageBuilder builder = new PackageBuilder();
		if (ruleFiles != null) {
			// The rule flow is loaded only when ruleFiles is set; with no rule files it is ignored
			// and a warning is logged instead.
			if (ruleFlowFile != null) {
				Reader rfReader = new InputStreamReader(ruleFlowFile.getInputStream(),
						encode);
				builder.addRuleFlow(rfReader);
				rfReader.close();
			}

			// The DSL file is reopened for each rule file because each parse consumes its own
			// reader.
			for (int i = 0; i < ruleFiles.length; i++) {
				String ruleFile = ruleFiles[i];
				Resource ruleRes = resourceLoader.getResource(ruleFile);

				// 每个规则文档使用新的DrlParser实例解析
				Reader drlReader = new InputStreamReader(
						ruleRes.getInputStream(), encode);

				// 这里判断是否存在dsl文档，若有则根据dsl文档解析规则文档
				PackageDescr packageDescr = null;
				if (dslFile != null) {
					Reader dslReader = new InputStreamReader(dslFile.getInputStream(), encode);
					packageDescr = new DrlParser().parse(drlReader, dslReader);
					dslReader.close();
				} else {
					packageDescr = new DrlParser().parse(drlReader);
				}
				drlReader.close();

				// The builder merges every parsed file; if any read or parse throws, the exception
				// leaves before addPackage, so none of this round's rules reach the rule base.
				builder.addPackage(packageDescr);
				log.info(new StringBuffer("装载规则文件").append(ruleRes.getFilename())
						.append("成功!").toString());
			}

			// All rule files end up in the builder's single package, added once after the loop.
			ruleBase.addPackage(builder.getPackage());
		} else {
			log.warn(new StringBuffer("DroolsTemplate").append(beanName).append(
					"没有指定装载规则文件!").toString());
		}
	}

	// 仅当检测到规则文档有改动时被调用。因此本方法的主要任务是擦除ruleBase内积存的Package
	private void clearRuleBase() {
		// Reached only from the file listener; a missing rule base means nothing to clear.
		if (ruleBase == null)
			return;

		// 使用RuleBase基类方法进行对可由系统描述配置的内容的清除处理
		org.drools.rule.Package[] pks = ruleBase.getPackages();
		// Removing packages by name empties the rules so that the following compile does not add
		// them on top of the old ones.
		for (int i = 0; i < pks.length; i++) {
			org.drools.rule.Package p = pks[i];
			ruleBase.removePackage(p.getName());
		}

		// 流程等内容需通过AbstractRuleBase实现类获取，因此转型后再清除
		if (ruleBase instanceof AbstractRuleBase) {
			// The RuleBase interface exposes no process list here, so processes are removed only
			// when the implementation is an AbstractRuleBase.
			org.drools.process.core.Process[] prs = ((AbstractRuleBase) ruleBase)
					.getProcesses();
			for (int i = 0; i < prs.length; i++) {
				org.drools.process.core.Process p = prs[i];
				ruleBase.removeProcess(p.getName());
			}
		}
	}

	// BeanNameAware接口方法
	public void setBeanName(String name) {
		beanName = name;
	}

	public void setDslFile(Resource dslFile) {
		this.dslFile = dslFile;
	}

	public void setRuleFlowFile(Resource ruleFlowFile) {
		this.ruleFlowFile = ruleFlowFile;
	}

	public void setRuleFiles(String[] ruleFiles) {
		this.ruleFiles = ruleFiles;
	}

	public void setResourceLoader(ResourceLoader resourceLoader) {
		this.resourceLoader = resourceLoader;
	}

	// 基于vfs的规则文件变化监视器
	private VFSFileMonitor fm;

	/**
	 * Wraps a commons-vfs DefaultFileMonitor; call setRecursive and addFile before start, since
	 * start hands the monitor to its own thread.
	 */
	class VFSFileMonitor {
		FileSystemManager fsManager = null;
		DefaultFileMonitor fMonitor = null;
		Thread fmt = null;

		/**
		 * Creates the file change monitor
		 * 
		 * @param listener
		 *            the FileListener which actuates when the monitored events
		 *            had been happened;
		 */

		VFSFileMonitor(FileListener listener) throws FileSystemException {
			fsManager = VFS.getManager();
			fMonitor = new DefaultFileMonitor(listener);
		}

		public void setRecursive(boolean recursive) {
			fMonitor.setRecursive(recursive);
		}

		public void addFile(File file) {
			try {
				// Files are resolved by absolute path; a file that cannot be resolved is logged
				// and skipped while the others stay watched.
				FileObject lfile = fsManager.resolveFile(file.getAbsolutePath());
				fMonitor.addFile(lfile);
			} catch (FileSystemException e) {
				log.error("无法检测文件" + file.getName() + "变化!", e);
			}
		}

		public void start() {
			fmt = new Thread(fMonitor);
			// A daemon thread, so the monitor does not keep the JVM alive on shutdown.
			fmt.setDaemon(true);
			fmt.start();
		}
	}
}
