/*
 * Holds the app's single LED project: one current panel with its items, a list of recently sent
 * text settings, and a fixed table of controller models that bounds panel width, height and
 * storage. saveProject serializes the current panel, its items and the history into one XML
 * document and writes it to the path set by setSavePath. loadProject parses that file back,
 * building a fresh panel and refilling the history. The size queries read the current panel's
 * colour count, so their results change after loadProject or setPanel replaces the panel. Callers
 * reach the shared object through getInstance.
 */
package com.dalraro.control;

import android.graphics.Color;
import android.os.Environment;

import com.dalraro.control.define.LedModel;
import com.dalraro.control.define.LedModelInfo;
import com.dalraro.control.define.StringToBmpSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class LedProject {
	
	/**
	 * Stays -1 until setLanguage or loadProject sets it; saveProject writes it as the root
	 * element's language attribute.
	 */
	private int language = -1;
	
	/**
	 * Holds the full file path, file name included; saveProject and loadProject fall back to the
	 * external storage default when it is null or empty.
	 */
	static private String savePath;
	/**
	 * Written only when a non-empty folder is passed to setSavePath; nothing shown here reads it.
	 */
	private static String savePath2;
	public static String getSavePath(){
		return LedProject.savePath;
	}
	/**
	 * A null or empty path selects the external storage root. Any other value is treated as a
	 * folder and the fixed file name is appended, so "/data/x" becomes
	 * "/data/x/ZHLedProjectV3.xml".
	 */
	public static void setSavePath(String path){
		if(path==null){
			LedProject.savePath = Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml";
		}else if(path.equals("")){
			LedProject.savePath = Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml";
		}else{
			LedProject.savePath = path+"/ZHLedProjectV3.xml";
			LedProject.savePath2 = Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml";
		}
	}
	private static String InitContent = "";
	public static String getInitContent() {
		return InitContent;
	}
	public static void setInitContent(String initContent) {
		InitContent = initContent;
	}
	public void setLanguage(int language){
		this.language = language;
	}
	public int getLanguage(){
		return this.language;
	}
	/**
	 * Field initializers run before this body, so panel is already built when it is added.
	 * setPanel and loadProject later replace only the panel field, so getPanel() and getPanel(0)
	 * can then refer to different panels.
	 */
	public LedProject(){
		panelList.add(panel);
		this.initModelInfo();
	}
	static LedProject instance;
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static LedProject getInstance(){
		if(instance == null){
			instance = new LedProject();
		}
		return instance;
		
	}
	/**
	 * New entries go to index 0, so the list is newest first. When it holds exactly ten, index 9
	 * is removed before the duplicate test, so a full list drops to nine even when the item's text
	 * is already present. An item is added only if no entry's content equals its text.
	 */
	public void addHistory(){
		for(int i=0;i<this.getPanel().itemList.size();i++){
			if(sendHistory.size()==10){
				this.sendHistory.remove(9);
			}
			boolean isAdd = true;
			for(int j=0;j<sendHistory.size();j++){
				if(sendHistory.get(j).getContent().equals(this.getPanel().itemList.get(i).getText())){
					isAdd = false;
				}
			}
			if(isAdd){
				sendHistory.add(0, this.getPanel().itemList.get(i).getHistory());
			}
			
		}
	}
	public void removeHistory(int index){
		this.sendHistory.remove(index);
	}
	/**
	 * Indexes at or past the end are ignored; a negative index reaches ArrayList.get and throws.
	 */
	public void getContentFromHistory(int index){
		if(index>=this.sendHistory.size()){
			return;
		}
		StringToBmpSetting s = this.sendHistory.get(index);
		this.getPanel().getItem().getContentAndSettingFromHistory(s);
	}
	
	private LedPanel panel = new LedPanel();
	private List<LedPanel> panelList = new ArrayList<LedPanel>();

        /**
         * Filled by addHistory and loadProject, and written by saveProject as Tobmpsetting
         * elements.
         */
        List<StringToBmpSetting> sendHistory = new ArrayList<StringToBmpSetting>();	
	
	private List<LedModelInfo> modelInfor =new ArrayList<LedModelInfo>();
	/**
	 * Lookups compare each entry's enum name with underscores turned into hyphens, so ZH_Wm
	 * matches "ZH-Wm"; the first match wins.
	 */
	private void initModelInfo(){
		modelInfor.add(new LedModelInfo(LedModel.ZH_Wn, 32 , 64*64, 10240, 8, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_Wm, 32 , 64*64, 16384, 8, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W0, 32 , 64*64, 32768, 16, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W1, 48 , 64*64, 49152, 16, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W2, 64, 64*64,65536 , 32, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W3, 128 ,64*64, 65536, 32, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W4, 128 , 64*64, 102400, 32, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W5, 256 , 64*64, 163840, 64, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W6, 256 , 64*64, 524288, 128, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_W7, 512 , 64*64, 524288, 128, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_Wc, 48 ,64*64, 24576, 16, true, false, false,1,0));
		modelInfor.add(new LedModelInfo(LedModel.ZH_WF, 64 ,64*64, 32768, 16, true, false, false,1,0));
	}
	/**
	 * 最大宽度
	 * @param strModel
	 * @param height
	 * @return
	 */
	public int getMaxWidth(String strModel,int height){
		// The model's maxArea is shared among the colour planes: one colour divides by height, two
		// by twice the height, and any other count, an empty list included, by three times the
		// height. For a model with maxArea 8192, height 32 and two colours, the width is 8192/64 =
		// 128. An unknown model gives 0, and a height of 0 throws ArithmeticException.
		for(int i=0;i<this.modelInfor.size();i++){
			
			if(this.modelInfor.get(i).ledModel.toString().replace("_", "-").equals(strModel)){
				if(this.getPanel().colorList.size()==1){
					return this.modelInfor.get(i).maxArea/height;
				}else if(this.getPanel().colorList.size()==2){
					return this.modelInfor.get(i).maxArea/(height*2);
				}else{
					return this.modelInfor.get(i).maxArea/(height*3);
				}
				
			}
		}
		return 0;
	}
	/**
	 * 最大高度by Width
	 * @param strModel
	 * @param width
	 * @return
	 */
	public int getMaxHeightByWidth(String strModel,int width){
		// Unlike getMaxWidth, only colour counts 1 to 3 are handled, and any other count leaves
		// rHeight at 0. The quotient is then capped at the model's maxHeight: maxArea 8192, width
		// 64 and one colour give 128, which is returned only if maxHeight is at least 128. Unknown
		// models give 0, and width 0 throws.
		int rHeight = 0;
		for(int i=0;i<this.modelInfor.size();i++){
			
			if(this.modelInfor.get(i).ledModel.toString().replace("_", "-").equals(strModel)){
				if(this.getPanel().colorList.size()==1){
					rHeight = this.modelInfor.get(i).maxArea/width;
				}else if(this.getPanel().colorList.size()==2){
					 rHeight = this.modelInfor.get(i).maxArea/(width*2);
				}else if(this.getPanel().colorList.size()==3){
					 rHeight = this.modelInfor.get(i).maxArea/(width*3);
				}
				if(rHeight>this.modelInfor.get(i).maxHeight){
					return this.modelInfor.get(i).maxHeight;
				}else{
					return rHeight;
				}
				
			}
		}
		return 0;
	}
	/**
	 * Unknown models fall back to 16 here and to 128 in getMaxArea.
	 */
	public int getMaxHeight(String strModel){
		for(int i=0;i<this.modelInfor.size();i++){
			if(this.modelInfor.get(i).ledModel.toString().replace("_", "-").equals(strModel)){
				return this.modelInfor.get(i).maxHeight;
				
			}
		}
		return 16;
	}
	public int getMaxArea(String strModel){
		for(int i=0;i<this.modelInfor.size();i++){
			if(this.modelInfor.get(i).ledModel.toString().replace("_", "-").equals(strModel)){
				return this.modelInfor.get(i).maxArea;
				
			}
		}
		return 128;
	}
	public int getMaxStorgeLength(String strModel){
		for(int i=0;i<this.modelInfor.size();i++){
			if(this.modelInfor.get(i).ledModel.toString().replace("_", "-").equals(strModel)){
				// Multiplies the flash size by 1024*128 = 131072 and holds back 3072. A flash size
				// of 8 gives 1048576 - 3072 = 1045504, which is also the fallback for an unknown
				// model.
				return this.modelInfor.get(i).getFlashSize()*1024*128-3072;
				
			}
		}
		return 1045504;
		
	}
	public List<LedModelInfo> getModelInfor() {
		return modelInfor;
	}
	public void setModelInfor(List<LedModelInfo> modelInfor) {
		this.modelInfor = modelInfor;
	}
	
	public List<StringToBmpSetting> getSendHistory() {
		return sendHistory;
	}
	public void setSendHistory(List<StringToBmpSetting> sendHistory) {
		this.sendHistory = sendHistory;
	}
	/**
	 * getInstance is static, so every call here acts on the shared instance's panel, which is this
	 * object only when this is that instance. Routing and size are reset to 128 by 32 first, then
	 * the clock, dial and text are cleared, each subarea is redrawn, and getLastDrawing runs last.
	 */
	private void AllOperation(){
		
		
		//1设置参数为默认
		this.getInstance().getPanel().getRoutingSetting().setOePolarity((byte) 0);
		this.getInstance().getPanel().getRoutingSetting().setDataPolarity((byte) 0);
		
		this.getInstance().getPanel().getRoutingSetting().SetReoutingIndex(0);
		
		this.getInstance().getPanel().setWidth(128);
		this.getInstance().getPanel().setHeight(32);
		
		
		this.getInstance().getPanel().setColorIndex(0);
		
		
		///清空内容
		this.getInstance().getPanel().getItem().setClock();
		this.getInstance().getPanel().getItem().setDial();
		this.getInstance().getPanel().getItem().setText("");
		this.getInstance().getPanel().getItem().getEdge().setLedEdgeBmpData(null);
		
		
		
		this.getInstance().getPanel().getItem().getSubareaClock().ReDraw();
		this.getInstance().getPanel().getItem().getSubareaDial().ReDraw();
		this.getInstance().getPanel().getItem().getSubareaText().ReDraw();
		this.getInstance().getPanel().getItem().getLastDrawing();
	}		
	/**
	 * 保存Project
	 */	
	public void saveProject(){
		// The whole document is built in memory first, so no file is touched until serialization
		// finishes without an exception.
		StringWriter stringWriter = new StringWriter();
		try {
			XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();
			
			serializer.setOutput(stringWriter);
			//设置参数
			serializer.startDocument("UTF-8", true);
			
			// Attributes are read from the shared instance's panel, while the item loop below
			// calls saveToXml through this.getPanel(). The two are the same panel when this is the
			// singleton.
			LedPanel lp = this.getInstance().getPanel();
			
	
			serializer.startTag("", "Panels");
			
			// The count is fixed at 1, and exactly one Panel element is written whatever panelList
			// holds.
			serializer.attribute("", "number", "1");	
			serializer.attribute("", "language", String.valueOf(this.getLanguage()));
			
			serializer.startTag("", "Panel");
			
			serializer.attribute("", "Address", "1");
			serializer.attribute("", "Width", String.valueOf(lp.getWidth()));
			serializer.attribute("", "Height", String.valueOf(lp.getHeight()));
			serializer.attribute("", "Brightness", String.valueOf(lp.getBrightness()));
			// Only the number of colours is stored; loadProject turns it back into red, red-green
			// or red-green-blue.
			serializer.attribute("", "Color", String.valueOf( lp.getColorList().size()));			
			serializer.attribute("", "OE", String.valueOf(lp.getRoutingSetting().getOePolarity()));
			serializer.attribute("", "Data", String.valueOf(lp.getRoutingSetting().getDataPolarity()));	
			serializer.attribute("", "RoutingScanType", String.valueOf(lp.getRoutingSetting().scanType));	
			serializer.attribute("", "RoutingIndex", String.valueOf(lp.getRoutingSetting().routingIndex));
			serializer.attribute("", "Model", lp.LedModel);
			serializer.attribute("", "Version", lp.LedVersion);
			serializer.attribute("", "RoutingUnitData", lp.getRoutingSetting().GetUnitDataString());
			serializer.attribute("", "PanelColor", String.valueOf(lp.baseColorID));
			serializer.attribute("", "AllRoutingIndex", String.valueOf(lp.getRoutingSetting().getAllRoutingSelectIndex()));
			serializer.attribute("", "SSID", lp.getSsid());
			serializer.attribute("", "AutoColseAndStart", lp.getCloseandopen().GetUnitDataString());
			serializer.attribute("", "DateLineStyle", String.valueOf(lp.dateLineStyle));
			serializer.attribute("", "DateDateStyle", String.valueOf(lp.dateDateStyle));
			serializer.attribute("", "DateWeekStyle", String.valueOf(lp.dateWeekStyle));
			serializer.attribute("", "DateTimeStyle", String.valueOf(lp.dateTimeStyle));
			serializer.attribute("", "DateDialStyle", String.valueOf(lp.dateDialStyle));
			serializer.attribute("", "ScanFrequency", String.valueOf(lp.getScanfquency()));
			// Ensures at least one Iteminfo element is written; this adds the current item to the
			// panel's own list, not only to the output.
			if(lp.itemList.size()==0){
				lp.itemList.add(lp.getItem());
			}
			for(int j=0;j<lp.itemList.size();j++){
				
				serializer.startTag("", "Iteminfo");
				serializer.attribute("", "TimeSubareaType", lp.itemList.get(j).getTimeSubareaType());
				serializer.attribute("", "TimeSubareaPosition", lp.itemList.get(j).getTimeSubareaPosition());
				serializer.attribute("", "Background", "null");
				// XmlSerializer accepts attributes only before any content of the start tag, so
				// these come ahead of saveToXml; loadProject reads them back from the same
				// element.
				serializer.attribute("", "ItemID", lp.itemList.get(j).getId());
				
				this.getPanel().itemList.get(j).saveToXml(serializer);
			
					
				
				serializer.endTag("", "Iteminfo");
		
			}
			
			serializer.endTag("", "Panel");
			// History entries follow the Panel as siblings inside Panels, and loadProject finds
			// them by tag name.
			for(int j=0;j<this.sendHistory.size();j++){
				
				serializer.startTag("", "Tobmpsetting");
				this.sendHistory.get(j).SaveToXml(serializer);
				serializer.endTag("", "Tobmpsetting");
		
			}			
			
			serializer.endTag("", "Panels");
			
			serializer.endDocument();
			
			File file = null;
			// Picks the file the same way setSavePath does for a null or empty path, so saving
			// works even before setSavePath is called.
			if(LedProject.savePath==null){
				
				file = new File(Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml");
			}else if(LedProject.savePath.equals("")){
				
				file = new File(Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml");
			}else{
				
				file = new File(LedProject.savePath);
			}
			
			// The project is written to a second file that then replaces the project file, so a
			// failed write leaves the old project in place. Errors here and above are only
			// printed, and the method returns normally.
			File tmpFile = new File(file.getPath()+".tmp");
			OutputStream outputStream = new FileOutputStream(tmpFile);
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
			try{
				outputStreamWriter.write(stringWriter.toString());
			}finally{
				outputStreamWriter.close();
				outputStream.close();
			}
			// renameTo reports failure only by returning false, so this turns it into an
			// IOException for the catch below; the .tmp file is then left in place.
			if(!tmpFile.renameTo(file)){
				throw new IOException("cannot replace "+file);
			}
			
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Copies in 1444-byte chunks and prints the running byte count after each chunk. A missing
	 * source does nothing, and any failure is printed and swallowed, so the caller can't tell
	 * whether the copy happened.
	 */
	public void copyFile(String oldPath, String newPath) {
		try {
		int bytesum = 0;
		int byteread = 0;
		File oldfile = new File(oldPath);
		if (oldfile.exists()) { //文件存在时
		InputStream inStream = new FileInputStream(oldPath); //读入原文件
		FileOutputStream fs = new FileOutputStream(newPath);
		byte[] buffer = new byte[1444];
		try {
		while ( (byteread = inStream.read(buffer)) != -1) {
		bytesum += byteread; //字节数 文件大小
		System.out.println(bytesum);
		fs.write(buffer, 0, byteread);
		}
		} finally {
		inStream.close();
		fs.close();
		}
		}
		}
		catch (Exception e) {
		System.out.println("复制单个文件操作出错");
		e.printStackTrace();
		}
	
		}
	/**
	 * Replaces the current panel with one parsed from the project file and reloads the history. A
	 * failure outside a single Panel element falls through to the default panel built in the outer
	 * catch.
	 */
	public void loadProject(){
		try{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();	
			
			File file = null;
			if(LedProject.savePath==null){
				
				file = new File(Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml");
			}else if(LedProject.savePath.equals("")){
				
				file = new File(Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV3.xml");
			}else{
				
				file = new File(LedProject.savePath);
			}
			// Copies the file under a fixed name in external storage before parsing; a failed copy
			// does not stop the load.
			this.copyFile(file.getPath(), Environment.getExternalStorageDirectory().toString()+"/ZHLedProjectV31111.xml");
			
			InputStream inputStream =new FileInputStream(file);
			Document dom;
			try{
				dom = factory.newDocumentBuilder().parse(inputStream);
			}finally{
				inputStream.close();
			}
			Element root = dom.getDocumentElement();
			
			
			// A missing language attribute reads as "" and throws, which skips the whole load: the
			// catch below puts a default panel in place and the history stays as it was.
			this.setLanguage(Integer.valueOf(root.getAttribute("language")));
			// Matches only elements named exactly Panel, so the Panels root is not among them.
			NodeList panels = root.getElementsByTagName("Panel");
			// The panel is replaced before the loop, so a file with no Panel elements still leaves
			// a fresh default LedPanel in place. With several Panel elements, each one writes into
			// this same object.
			LedPanel lp = new LedPanel();
			this.panel = lp;
			for(int i=0;i<panels.getLength();i++){
				// A failure here abandons the rest of this Panel but keeps whatever was already
				// set on lp, and the history is still loaded afterwards.
				try{
					
					Element panel = (Element)panels.item(i);
					lp.LedModel = panel.getAttribute("Model");
					lp.LedVersion = panel.getAttribute("Version");
					lp.setWidth(Integer.valueOf(panel.getAttribute("Width")));
					lp.setHeight(Integer.valueOf(panel.getAttribute("Height")));
					String ssid = panel.getAttribute("SSID");
					// An SSID of four characters or fewer, including a missing attribute read as
					// "", leaves the panel's default SSID.
					if(ssid.length()>4){
						lp.setSsid(ssid);
					}
					
					lp.setBrightness(Integer.parseInt(panel.getAttribute("Brightness")));
					lp.getRoutingSetting().SetStringData(panel.getAttribute("RoutingUnitData"));
					byte oe = Byte.valueOf(panel.getAttribute("OE"));
					lp.getRoutingSetting().setOePolarity(oe);						
					byte rdata = Byte.valueOf(panel.getAttribute("Data"));
					lp.getRoutingSetting().setDataPolarity(rdata);
					lp.setBaseColorID(Integer.valueOf(panel.getAttribute("PanelColor")));
					// ScanFrequency is optional: a missing or bad value keeps the panel's default.
					try{
						lp.setScanfquency(Byte.parseByte(panel.getAttribute("ScanFrequency")));
					}catch(Exception e1){
					}
					int colorNum = Integer.valueOf(panel.getAttribute("Color"));
					lp.colorList.clear();
					lp.getCloseandopen().SetStringData(panel.getAttribute("AutoColseAndStart"));
					// Counts other than 1, 2 or 3 fall back to a single red plane, so this step
					// never leaves colorList empty.
					if(colorNum==1){
						lp.colorList.add(Color.RED);
						
					}else if(colorNum==2){
						lp.colorList.add(Color.RED);
						lp.colorList.add(Color.GREEN);
						
					}else if(colorNum==3){
						lp.colorList.add(Color.RED);
						lp.colorList.add(Color.GREEN);
						lp.colorList.add(Color.BLUE);
					}else{
						lp.colorList.add(Color.RED);
					}
					
					// These styles are read in order, and the first missing one ends the block;
					// the styles read before it keep their new values and the rest keep their
					// defaults.
					try{
						lp.dateLineStyle = Integer.valueOf(panel.getAttribute("DateLineStyle"));
						lp.dateDateStyle = Integer.valueOf(panel.getAttribute("DateDateStyle"));
						lp.dateWeekStyle = Integer.valueOf(panel.getAttribute("DateWeekStyle"));
						lp.dateTimeStyle = Integer.valueOf(panel.getAttribute("DateTimeStyle"));
						lp.dateDialStyle = Integer.valueOf(panel.getAttribute("DateDialStyle"));
					}catch(Exception  e1){
					}
					
					
					
					// Every child is cast to Element, so a non-element child such as whitespace
					// text throws ClassCastException and ends this panel's load through the catch
					// below.
					NodeList itemNodeList = panel.getChildNodes();
					lp.itemList.clear();
					for(int j=0;j<itemNodeList.getLength();j++){
						
						LedItem item = new LedItem();
						
						Element itemNode = (Element)itemNodeList.item(j);
						try{
							item.setId(itemNode.getAttribute("ItemID"));
						}catch(Exception e1){
							
						}
						// DOM returns "" for a missing attribute, so an item saved without an
						// ItemID gets a new id from the current date and time.
						if(item.getId().length()<1){
							item.setId(LedItem.getDateTimeString());
						}
						item.setTimeSubareaType(itemNode.getAttribute("TimeSubareaType"));
						item.setTimeSubareaPosition(itemNode.getAttribute("TimeSubareaPosition"));
						// EdgeIndex and EdgeModel are required: a missing value throws
						// NumberFormatException and ends this panel's load.
						item.setEdgeIndex(Integer.valueOf(itemNode.getAttribute("EdgeIndex")));
						item.setEdgeModel(Integer.valueOf(itemNode.getAttribute("EdgeModel")));
						item.loadXml(itemNode);
							// Items are numbered from 1 in file order before renameItem runs over
							// the whole list.
							item.setItemName(j+1);
							lp.AddItem(item);
						
					}
					lp.renameItem();

					this.setPanel(lp);
				}catch(Exception panelE){
					
				}
			
			}
			
			// getElementsByTagName searches all descendants, so each Tobmpsetting is found however
			// deep it sits. The old list is cleared first, so afterwards it holds only what the
			// file has.
			NodeList historyList = root.getElementsByTagName("Tobmpsetting");
			this.sendHistory.clear();
			if(historyList.getLength()>0){
				for(int i=0;i<historyList.getLength();i++){
					Element historyNode = (Element)historyList.item(i);
					StringToBmpSetting history = new StringToBmpSetting();
					history.loadXml(historyNode);
					this.sendHistory.add(history);
				}
			}
		}catch(Exception beginE){
			// The fallback panel uses the ZH-Wm model at 512 by 32, with scan type 4 and routing
			// index 0 set before DefaultSetting is called, and base colour 0.
			LedPanel lp = new LedPanel();
			lp.LedModel = "ZH-Wm";
			lp.setWidth(512);
			lp.setHeight(32);
			lp.getRoutingSetting().setScanType((byte) 4);
			lp.getRoutingSetting().routingIndex = 0;
			lp.getRoutingSetting().DefaultSetting();
			lp.setBaseColorID(0);
			this.setPanel(lp);
		}
	}	

	public LedPanel getPanel() {
		return panel;
	}
	public void setPanel(LedPanel panel){
		this.panel = panel;
	}
	/**
	 * Reads panelList, which only the constructor and setPanelList fill; it does not follow
	 * setPanel.
	 */
	public LedPanel getPanel(int index){
		return this.panelList.get(index);
	}
	public List<LedPanel> getPanelList() {
		return panelList;
	}
	public void setPanelList(List<LedPanel> panelList) {
		this.panelList = panelList;
	}
	public void addPanel(LedPanel panel){
		
	}
	public void removePanel(int index){
		
	}
	public void removePanel(LedPanel panel){
		
	}
	
}
