/*
 * Exports the contents of a Swing TableModel into a one-sheet .xls workbook, writing to a file the
 * user picks in a save dialog. The public constructors store the model, an optional column mask
 * and a parent component, then open the chooser at once. An approved name is checked, has its
 * extension removed and is saved: row 0 holds the column names and one row follows for each model
 * row. Every cell is written as a string. Errors while saving are shown in an error dialog, not
 * thrown.
 */
package com.callaria.utils;

import com.callaria.swing.util.ErrorDlg;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;

public class TableExpToExcelFile {
	
	private static final Log logger=LogFactory.getLog(TableExpToExcelFile.class);
	
	protected Component component = null;
	/**
	 * Optional column mask: null exports every column, an entry of false drops that column, and
	 * any index at or past the mask's length is exported.
	 */
	protected boolean[] filtcolumn = null;
	protected TableModel tablemodel = null;

	/**
	 * tablemode 表格数据模型
	 * component UI组件
	 */
	protected TableExpToExcelFile(TableModel tablemodel){
		this.tablemodel = tablemodel;
		// Unlike the public constructors, this one does not call init, so no dialog opens and
		// nothing is exported on construction.
		this.component = new JFrame("保存到Excel文件");
	}
	
	public TableExpToExcelFile(TableModel tablemodel, Component component){
		this.tablemodel = tablemodel;
		this.component = component;
		init();
	}

	/**
	 * tablemode 表格数据模型
	 * component UI组件
	 */
	public TableExpToExcelFile(TableModel tablemodel,boolean[] filtcolumn,Component component){
		this.tablemodel = tablemodel;
		this.filtcolumn = filtcolumn;
		this.component = component;
		init();
	}
	
	private void init(){
		// Runs from the public constructors, so building an instance blocks on the modal chooser
		// and performs the whole export before the constructor returns.
		this.openFileSelectDialog();	
	}
	
	/**
	 * 弹出选择文件名对话框.
	 */
	protected void openFileSelectDialog(){
		JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    chooser.setFileFilter(new JLogFilter());
    // Cancelling or closing the dialog gives a value other than APPROVE_OPTION, so nothing is
    // written.
    int ret = chooser.showSaveDialog(component);
    if(ret == JFileChooser.APPROVE_OPTION){
    	String filename =   chooser.getSelectedFile().getPath();
    	String parsestr = this.parseFileNameIsAvailable(filename);
    	// A non-empty message means the name failed a check; the user sees every message and no
    	// file is written.
    	if(parsestr.length() > 0){
    		JOptionPane.showMessageDialog(component, parsestr, "提示", JOptionPane.INFORMATION_MESSAGE);
    		return;
    	}    
    	// The extension is removed because saving always appends ".xls", e.g. "C:\out\data.csv"
    	// becomes "C:\out\data" and is saved as "C:\out\data.xls".
    	filename = this.getAvailableFileName(filename);
    	this.saveTableDataToExcelFile(filename);
    } 
	}
	
	/**
	 * 验证文件路径是否可用
	 * @param filename
	 * @return
	 */
	private String parseFileNameIsAvailable(String filename){
		// Messages are concatenated so that several problems are reported together; an empty
		// string means the name passed.
		String error = "";
		if(filename == null || filename.equals("")){
			error = "文件名不能为空\n";
		}
		if(filename.indexOf("/") > 0){
			error += "文件名中不能包含“/”字符\n";
		}		
		return error;
	}
	
	/**
	 * 获得一个可用的文件名
	 * @param filename
	 * @return
	 */
	private String getAvailableFileName(String filename){
		// A dot counts as an extension only if it comes after the last separator; with neither a
		// dot nor a separator both sides are -1 and the name is unchanged.
		if(filename.lastIndexOf(".") > filename.lastIndexOf(File.separator)){
			filename = filename.substring(0, filename.lastIndexOf("."));
		}
		return filename;
	}

	/**
	 * 将表格数据保存到Excel文件格式文件中
	 * @param filename
	 */
	protected void saveTableDataToExcelFile(String filename){
		try{
			HSSFWorkbook wb       = new HSSFWorkbook();
			HSSFSheet    sheet    = wb.createSheet("sheet");
			// The title goes to row 0 and each writeRow appends below the current last row, so
			// data rows land at rows 1 to rows in model order.
			int          columns  = this.tablemodel.getColumnCount();
			int          rows     = this.tablemodel.getRowCount();

			//生成数据行
			writeTitileRow(sheet, columns);

			for(int i=0; i<rows; i++){
				writeRow(sheet, i, columns);
			}
			//打开文件流
			OutputStream fileOut = new FileOutputStream(filename+".xls");
			BufferedWriter writer= new BufferedWriter(new OutputStreamWriter(fileOut,"gb2312"));
			//将工作薄写入文件流, 关闭writer时一并关闭文件流
			try{
				wb.write(fileOut);
			}finally{
				writer.close();
			}
		}catch(Exception exp){
			ErrorDlg.createErrorDlg(this.component, "错误", "导出表格数据到Excel文件时出错,请确认当前操作的文件是否正在使用。", exp).show();
		}
	}
	
	/**
	 * 获取指定名字的电子表格
	 * @param wb
	 * @param name
	 * @return
	 */
	protected HSSFSheet getSheetByName(HSSFWorkbook wb,String name){
		// Returns the sheet under the converted name if one exists, else creates it, so repeated
		// calls with one name share a single sheet.
		HSSFSheet sheet = null;
		String newname  = getUnicode(name,"UTF-8");
		sheet           = wb.getSheet(newname);
		if(sheet == null){
			sheet = wb.createSheet(newname);
		}
		return sheet;

	}
	
	/**
	 * 获取表格第一行标题数据
	 * @param sheet
	 */
	protected void writeTitileRow(HSSFSheet sheet,int columnCount){
		HSSFRow row      = null;
		String  value    = "";

		int    len     = 0;
		if(this.filtcolumn != null){
			len = this.filtcolumn.length;
		}
		row   = sheet.createRow(0);
		if(this.filtcolumn != null){
			// t counts output cells apart from the model index, so dropped columns leave no gaps:
			// with mask {true,false,true} and four columns, model columns 0, 2 and 3 go to cells
			// 0, 1 and 2.
			int t = 0;
			for(int i=0; i<columnCount; i++){
				if(i < len){
					if(this.filtcolumn[i] == true){
						value = this.tablemodel.getColumnName(i);			
						this.createCellForRow(value, row, t);
						t++;						
					}
				}else{
					value = this.tablemodel.getColumnName(i);		
					this.createCellForRow(value, row, t);
					t++;
				}				
			}
		}else{
			for(int i=0; i<columnCount; i++){		
				value = this.tablemodel.getColumnName(i);
				this.createCellForRow(value, row, i);
			}
		}		
	}

	/**
	 * 获取表格具体的数据
	 * @param sheet
	 * @param rowIndex
	 * @param columnCount
	 * @throws Exception
	 */
	protected void writeRow(HSSFSheet sheet,int rowIndex,int columnCount) throws Exception{
		int    len     = 0;
		String value   = "";
		if(this.filtcolumn != null){
			len = this.filtcolumn.length;
		}
		
		if(this.filtcolumn != null){
			// The row is placed after the sheet's last row rather than at rowIndex, so rows follow
			// the order of the calls beneath the title.
			int    insertrow = sheet.getLastRowNum() + 1;
			HSSFRow    row      = sheet.createRow(insertrow);
			int t = 0;
			for(int j=0; j<columnCount; j++){
				if(j < len){
					if(this.filtcolumn[j] == true){
						Object t_o = this.tablemodel.getValueAt(rowIndex, j);
						// A null value becomes an empty cell; any other value is written as its
						// toString text.
						if(t_o != null){
							value = t_o.toString();
						}else{
							value = "";
						}
						this.createCellForRow(value, row, t);
						t++;						
					}
				}else{
					Object t_o = this.tablemodel.getValueAt(rowIndex, j);
					if(t_o != null){
						value = t_o.toString();
					}else{
						value = "";
					}
					this.createCellForRow(value, row, t);
					t++;
				}				
			}
		}else{
			int    insertrow = sheet.getLastRowNum() + 1;
			HSSFRow    row      = sheet.createRow(insertrow);
			for(int j=0; j<columnCount; j++){
				Object t_o = this.tablemodel.getValueAt(rowIndex, j);
				if(t_o != null){
					value = t_o.toString();
				}else{
					value = "";
				}
				this.createCellForRow(value, row, j);
			}
		}		
	}

	/**
	 * 在指定的行对象的指定位置添加数据
	 * @param value
	 * @param row
	 * @param t
	 */
	protected void createCellForRow(String value,HSSFRow row,int t){
		HSSFCell     cell     = null;
		
		if(value == null){
			value = "";
		}				
		cell = row.createCell( (short)t );
		cell.setCellType(HSSFCell.CELL_TYPE_STRING);
		cell.setEncoding(HSSFCell.ENCODING_UTF_16);
		value = getUnicode(value,"UTF-8");
		cell.setCellValue(value);
	}
	


	/**
	 * get the unicode
	 * @param String toEncoded
	 * @param String encoding
	 * @return String retString
	 */
	public static String getUnicode(String toEncoded,String encoding){
		// Encodes the text with the named charset and decodes the bytes back with the same
		// charset, appending each decoded char to the result. Empty or blank input is returned as
		// given. If the charset is unsupported or decoding fails, the error is logged and the
		// empty result is returned, because both exceptions occur before the loop.
		String retString  = "";
		//当传入的字符串为"" 或"   "时 则直接返回
		if (toEncoded.equals("") || toEncoded.trim().equals("")){			
			return toEncoded;
		}
		try{		  
		//用指定的字符集来将String转成byte数组 
			byte [] b = toEncoded.getBytes(encoding); 
		//定义将Byte转成char的转换器
			java.nio.charset.CharsetDecoder convertor = Charset.forName(encoding).newDecoder();
		//调用转换器对byte数组进行转换	
			char [] c = convertor.decode(ByteBuffer.wrap(b)).toString().toCharArray();
			for(int i=0;i<c.length;i++){
         retString += String.valueOf(c[i]);
			}
		}catch (UnsupportedEncodingException usee){
			logger.error("不支持"+encoding+"编码方式");
			usee.printStackTrace();
		}catch(CharacterCodingException mfie){
			logger.error("输入参数无效!!!");
			mfie.printStackTrace();
		}
		return retString;
	}
}
