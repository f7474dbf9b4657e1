/*
 * Panel that paints an image in one of three modes held in flag: 0 paints nothing, 1 draws an
 * image loaded from a file path at natural size, and 2 draws an image given to setImage at a
 * tracked size. makeLarger and makeSmaller scale that tracked size by 1.3333 and keep rate as the
 * cumulative factor.
 */
package com.callaria.swing.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

public class JPicPanel extends JPanel {

		protected Image image;
		protected double rate; //缩放系数
		public final static double MULTIPLE=0.3333; //缩放比例

		//用于记录图像的大小
		private int imageWidth,imageHeight;
		//该标志用于控制图像是否显示
		private int flag;

		/**
		 * These hold the size recorded by setImage and act as the lower bound for makeSmaller.
		 */
		private int dx,dy;

		public JPicPanel() {
			super();
			flag=0;
		}
		public JPicPanel(String strImage){
			super();
			image=this.getToolkit().getImage(strImage);
			flag=1;
		}
		//等待图像读入
		private void waitForImage(Image image){
			// Blocks until the image is loaded, so the getWidth and getHeight calls in setImage
			// return real sizes instead of -1.
			MediaTracker mt=new MediaTracker(this);
			mt.addImage(image,1);
			try{
				mt.waitForAll();
			}
			catch(Exception e){
				e.printStackTrace();
				// The interrupt flag is restored because waitForAll can throw
				// InterruptedException.
				Thread.currentThread().interrupt();
			}
		}

		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if(flag==1){ //显示文件中的图像
				g.drawImage(image,0,0,this);
			}
			if(flag==2) { //显示指定的图像
				g.drawImage(image,0,0,imageWidth,imageHeight,this);
				setSize(imageWidth,imageHeight);
			}
		}
		//放大图像
		public void makeLarger(){
			// intValue truncates, so 300x200 becomes 399x266.
			imageWidth=new Double(imageWidth*1.3333).intValue();
			imageHeight=new Double(imageHeight*1.3333).intValue();
			rate*=1.3333;
			setSize(imageWidth,imageHeight);
			setPreferredSize(new Dimension(imageWidth, imageHeight));
			revalidate();
			repaint();
		}
	 //缩小图像
		public void makeSmaller(){
			imageWidth=new Double(imageWidth/1.3333).intValue();
			imageHeight=new Double(imageHeight/1.3333).intValue();
			// Both sides must stay strictly above the original size. For example, with an original
			// of 400x300, shrinking gives 300x225, which snaps back to 400x300 with rate 1.0.
			if(imageWidth>dx&&imageHeight>dy){
				rate/=1.3333;
			}else{
				rate=1.0;
				imageWidth=dx;
				imageHeight=dy;
			}

			setSize(imageWidth,imageHeight);
			setPreferredSize(new Dimension(imageWidth, imageHeight));
			revalidate();
			repaint();
		}

		public void cancelImage(){
			flag=0;
			repaint();
		}

		//允许用户直接设置一幅图像，并按原始大小显示
		public void setImage(Image image){
			this.image=image;
			waitForImage(image);
			imageWidth=image.getWidth(this);
			dx=imageWidth;
			imageHeight=image.getHeight(this);
			dy=imageHeight;
			setPreferredSize(new Dimension(imageWidth, imageHeight));
			rate=1.0;
			// flag is set last, so paintComponent switches to the scaled draw only once the size
			// is known.
			flag=2;
		}

		//获得相应的比例系数
		public double getRate(){return rate;}
		public int getImageWidth(){return imageWidth;}
		public int getImageHeight(){return imageHeight;}
}
