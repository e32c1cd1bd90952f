/*
 * Stores the application's constants, calculation records, user-defined functions, saved texts and
 * currency rates as XML files in one directory, and reads price, update and video data from XML
 * fetched over the network. Each instance is bound to one file, a directory plus a file name. The
 * getters first call createXMLFile so the file exists with the matching root, then getXmlFile
 * reloads it into the shared document field, which later steps edit and saveXMLFile writes back.
 * Constants and functions are appended when their key is new, while records, texts and currencies
 * are saved by deleting and rebuilding the whole file. Static methods parse standalone files or
 * URLs with a reader that answers every external entity with empty input.
 */
package velvazo.helloworld;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 实现对XML文件的新建、读取、写入
 * 
 * 
 */
public class XmlOperate {
    public static boolean enabled=true;
	private String filePath;
	private String fileName;
	/**
	 * Last tree loaded by getXmlFile or created by createXMLFile, shared across calls, so most
	 * methods read this field right after getXmlFile instead of using its return value; it stays
	 * null until a file has been created or read.
	 */
	private Document document = null;
	/**
	 * XmlOperate构造函数
	 * 
	 * @param filePath
	 *            XML文件路径(不存在的话自动创建)
	 * @param fileName
	 *            XML文件名
	 */
	public XmlOperate(String filePath, String fileName) {
		// Only stores the location; nothing touches the disk until a create, read or save method
		// runs.
		this.filePath = filePath;
		this.fileName = fileName;
	}

	/**
	 * 创建SAXReader, 不加载外部实体和外部DTD
	 */
	private static SAXReader createReader() {
		SAXReader saxReader = new SAXReader();
		// Every entity or external DTD the parser asks for is answered with an empty stream, so
		// parsing never fetches the referenced resource.
		saxReader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		return saxReader;
	}

	/**
	 * 添加一个常量, code已存在则不添加
	 */
	public void addConstant(String code, String value, String remark) {
		try {
			// The file is created if missing and reloaded; a code that is already stored returns
			// early without writing, so the first stored value for a code is kept.
			createConstantXMLFile();
			document = getXmlFile();
			List<MyConstant> constants = getConstants();
			// getConstants returns null when a stored value fails to parse as a number; the
			// duplicate check is then skipped and the constant is appended anyway.
			if (constants != null) {
				for (MyConstant constant : constants) {
					// A null code throws here; the catch below swallows it and nothing is saved.
					if (code.equals(constant.code)) {
						return;
					}
				}
			}
			// getConstants reloaded the document field, so the new element goes onto that fresh
			// tree, which saveXMLFile then writes out in full.
			Element rootElement = document.getRootElement();
			Element nx = DocumentHelper.createElement("constant");
			nx.addAttribute("code", code);
			nx.addElement("value").setText(value);
			nx.addElement("remark").setText(remark);
			rootElement.add(nx);
			saveXMLFile(document);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 创建XML文件(已存在则不创建)
	 * 
	 * @param rootName
	 *            根元素名
	 */
	public void createXMLFile(String rootName) {
		try {
			// mkdir makes only the last path segment and its result is not checked; any later
			// failure is swallowed by the empty catch.
			File _file = new File(filePath);
			
			//如果路径不存在,创建路径
			if (!_file.exists()) {
				_file.mkdir();
			}
			
			// An existing file is left as it is even if its root has another name, and the
			// document field is not updated in that case.
			if (!fileExist()) {
				document = DocumentHelper.createDocument();
				document.addElement(rootName);
				saveXMLFile(document);
			}
			
		} catch (Exception ex) {
		}
	}
	/**
	 * Each wrapper below fixes the root element name for one kind of file; the instance's file
	 * name decides which file is actually created.
	 */
	public void createCurrencyMLFile() {
		createXMLFile("currencies");
	}
	public void createCalcRecordXMLFile(){
		createXMLFile("calc_records");
	}
	public void createConstantXMLFile(){
		createXMLFile("constants");
	}
	public void createFunctionXMLFile(){
		createXMLFile("functions");
	}
	public void createTextXMLFile(){
	    createXMLFile("texts");
	}
	
	/**
	 * 删除XML文件
	 * 

	 * @param fileName
	 *            XML文件名
	 * @return boolean "true" == 成功删除; "false" == 不存在(删除失败)
	 */
	public boolean deleteFile(String fileName) {
		boolean deletable = false;
		File _file = null;
		try {
			// The name is resolved inside filePath; the result is true only if a regular file
			// existed there and was deleted, so a missing file or a directory both give false.
			_file = new File(filePath + "/" + fileName);
			
			if (_file.exists() && _file.isFile() && _file.delete()) {
				deletable = true;
			}
		} catch (Exception ex) {
		}
		return deletable;
	}

	/**
	 * Reads createTime from an attribute and savedText and remark from child elements of every
	 * calc_record, returning the list last-in-file first, or null if reading or parsing throws.
	 */
	public List<XmlCalcRecord> getCalcRecords() {
		try {
			createCalcRecordXMLFile();
			Document xmlFile=getXmlFile();
			Element rootElement =xmlFile.getRootElement();
			List<XmlCalcRecord> calcRecords = new LinkedList<XmlCalcRecord>();
			String createTime,remark,savedText;
			List nodes = rootElement.elements("calc_record");
			if (nodes != null) {
				for (Iterator it= nodes.iterator(); it.hasNext();) {
					Element elm = (Element) it.next();
					
					createTime  = elm.attributeValue("createTime");					
					savedText =elm.elementText("savedText");				
					remark =elm.elementText("remark");
					
					calcRecords.add(new XmlCalcRecord(createTime, savedText,remark));
				}
				// Example: file order A, B, C comes back as C, B, A; saveCalcRecord reverses it
				// again before rewriting, so the file order is kept.
				Collections.reverse(calcRecords);
			}
			return calcRecords;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Builds MyConstant objects whose label joins code and remark with a full-width colon, e.g.
	 * code pi and remark circle gives "pi： circle"; the list is reversed like the other getters.
	 */
	public List<MyConstant> getConstants() {
		try {
			createConstantXMLFile();
			getXmlFile();
			Element rootElement = document.getRootElement();
			List<MyConstant> constants=new LinkedList<MyConstant>();			
			String code,remark,value;
			List nodes = rootElement.elements("constant");
			if (nodes != null) {
				for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
					Element elm = (Element) it.next();
					
					code  = elm.attributeValue("code");					
					value =elm.elementText("value");				
					remark =elm.elementText("remark");
					
					// Double.valueOf throws on a missing or non-numeric value, and the whole call
					// then returns null instead of skipping that entry.
					constants.add(new MyConstant(code+"： "+remark,code,Double.valueOf(value),"",""));
				}
				Collections.reverse(constants);
			}
			return constants;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same pattern for function elements: the name comes from an attribute, expression and remark
	 * from child text, and the list is returned last-in-file first.
	 */
	public List<DefinedFunction> getFunctions() {
	    try {
	        createFunctionXMLFile();
	        getXmlFile();
	        Element rootElement = document.getRootElement();
	        List<DefinedFunction> functions=new LinkedList<DefinedFunction>();           
	        String functionName,expression,remark;
	        List nodes = rootElement.elements("function");
	        for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
	            Element elm = (Element) it.next();
	            
	            functionName  = elm.attributeValue("functionName");                 
	            expression =elm.elementText("expression");              
	            remark =elm.elementText("remark");
	            
	            functions.add(new DefinedFunction(functionName,expression,remark));
	        }
	        Collections.reverse(functions);
	        
	        return functions;
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
	    return null;
	}
	/**
	 * Both times are attributes, so a text element without modifiedTime comes back with a null
	 * modifiedTime.
	 */
	public List<XmlText> getTexts() {
	    try {
	        createTextXMLFile();
	        getXmlFile();
	        Element rootElement =document.getRootElement();
	        List<XmlText> texts = new LinkedList<XmlText>();
	        String createTime, modifiedTime, name, remark, savedText;
	        List nodes = rootElement.elements("text");
	        if (nodes != null) {
	            for (Iterator it= nodes.iterator(); it.hasNext();) {
	                Element elm = (Element) it.next();
	                
	                createTime  = elm.attributeValue("createTime");                 
	                modifiedTime  = elm.attributeValue("modifiedTime");                 
	                name = elm.elementText("name");
	                savedText =elm.elementText("savedText");                
	                remark =elm.elementText("remark");
	                
	                texts.add(new XmlText(createTime,modifiedTime,name, savedText,remark));
	            }
	            Collections.reverse(texts);
	        }
	        return texts;
	    } catch (Exception e) {
            e.printStackTrace();
        }
	    return null;
	}
	/**
	 * Unlike getConstants, keeps the value as text, so a non-numeric value does not abort the
	 * read; the count is printed to standard output.
	 */
	@SuppressWarnings("rawtypes")
	public List<XmlConstant> getXmlConstants() {
		try {
			createConstantXMLFile();
			getXmlFile();
			Element rootElement = document.getRootElement();
			List<XmlConstant> constants=new LinkedList<XmlConstant>();
			String code,remark,value;
			List nodes = rootElement.elements("constant");
			for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
				Element elm = (Element) it.next();
				
				code  = elm.attributeValue("code");					
				value =elm.elementText("value");				
				remark =elm.elementText("remark");
				
				constants.add(new XmlConstant(code,value,remark));
			}
			System.out.println("  常量个数="+nodes.size());
			Collections.reverse(constants);
			return constants;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Keeps file order, with no reverse, and reads all three fields as child text; the
	 * lastUpdateTime root attribute is not read here.
	 */
	public ArrayList<XmlCurrency> getXmlCurrencies(){
		String currencyCode;
		String exchangeRate;
		String updateTime;
		try {
			createCurrencyMLFile();
			getXmlFile();
			Element rootElement = document.getRootElement();
			ArrayList<XmlCurrency> currencies = new ArrayList<XmlCurrency>();
			List nodes = rootElement.elements("currency");
			for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
				Element elm = (Element) it.next();
				
				currencyCode =elm.elementText("code");
				exchangeRate =elm.elementText("exchangeRate");
				updateTime =elm.elementText("updateTime");
				
				
				currencies.add(new XmlCurrency(currencyCode,exchangeRate,updateTime));
			}
			return currencies;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Every child of the root is treated as a currency whatever its name, mapping its price, code
	 * and ts children to exchange rate, code and update time; an empty root gives an empty list
	 * and any parse failure gives null.
	 */
	public static ArrayList<Currency> getDownloadCurrencies(File downloadFile){
		ArrayList<Currency> currencies=new ArrayList<Currency>();
		try {
			SAXReader saxReader = createReader();
			Document doc= saxReader.read(downloadFile);
									
			// Only changes the encoding named in the declaration if this document is written
			// later; the text already parsed is unchanged.
			doc.setXMLEncoding("utf-8");
			Element rootElement = doc.getRootElement();			
			
			List nodes = rootElement.elements();
			for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
				Element elm = (Element) it.next();
				Currency currency=new Currency();				
				
				currency.setExchangeRate(elm.elementText("price"));
				currency.setCode(elm.elementText("code"));
				currency.setUpdateTime(elm.elementText("ts"));
				currencies.add(currency);				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return currencies;
	}

	/**
	 * Builds one PriceInformation per root child of the remote list; any failure, including a
	 * network error or a non-numeric period_no, is swallowed, so the caller may get an empty or
	 * partial list of the entries built before it.
	 */
	public static ArrayList<PriceInformation> getPriceInfo(){
	    ArrayList<PriceInformation> priceInformations=new ArrayList<PriceInformation>();
        try {
            URL url = new URL("http://www.sample-app.example/data/price_new.xml");           
            
            SAXReader saxReader = createReader();
            
            Document doc= saxReader.read(url);
            
            
                                    
            doc.setXMLEncoding("utf-8");
            Element rootElement = doc.getRootElement();         
            
            List nodes = rootElement.elements();
            for (java.util.Iterator it = nodes.iterator(); it.hasNext();) {
                Element elm = (Element) it.next();
                
                PriceInformation priceInformation=new PriceInformation();               
                               
                priceInformation.setPeriodNo(elm.elementText("period_no"));
                priceInformation.setPriceCn(elm.elementText(MyBase.decode3("")));
                priceInformation.setPriceEn(elm.elementText("price_en"));
                
                priceInformation.setPriceCnText(elm.elementText(MyBase.decode3(""))+"元");
                priceInformation.setPriceEnText(elm.elementText(MyBase.decode3(""))+"RMB");
                
                // period_no is divided by 4 with integer division and used as a year count: 8
                // gives 2 and "2years", 4 gives 1 and "1year", 2 gives 0 and "0year", since only
                // counts above 1 get the plural.
                int months=Integer.valueOf(elm.elementText("period_no"));
                int years=months/4;
                priceInformation.setYearCnText(String.valueOf(years)+"年");
                if(years>1){
                    priceInformation.setYearEnText(String.valueOf(years)+"years");
                }else{
                    priceInformation.setYearEnText(String.valueOf(years)+"year");
                }
                
                
                priceInformations.add(priceInformation);                
                
            }   
        } catch (Exception e) {
        }
        return priceInformations;
	}
	/**
	 * Reads five direct children of the remote root; on failure the returned object is still
	 * non-null, holding only the fields set before the exception.
	 */
	public static UpdateInfomation getUpdataInfo(){
        UpdateInfomation updateInfomation=new UpdateInfomation();
        try {
            URL url = new URL("http://www.sample-app.example/update/update.xml");
            
            SAXReader saxReader = createReader();
            
            Document doc= saxReader.read(url);
            
                                    
            doc.setXMLEncoding("utf-8");
            System.out.println("doc="+doc.getStringValue());
            Element rootElement = doc.getRootElement();         
             
                updateInfomation.setVersion(rootElement.elementText("version"));
                updateInfomation.setDownloadUrl(rootElement.elementText("downloadUrl"));
                updateInfomation.setPhpLinkUrl(rootElement.elementText("phpLinkUrl"));
                updateInfomation.setDescriptionCn(rootElement.elementText("descriptionCn"));
                updateInfomation.setDescriptionEn(rootElement.elementText("descriptionEn"));
                
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateInfomation;
	}


	/**
	 * On a failed fetch the returned object is non-null but its two URL fields were never set.
	 */
	public static VideoUrlInformation getVideoUrlInfo(){
        VideoUrlInformation videoUrlInformation=new VideoUrlInformation();
        try {
            URL url = new URL("http://www.sample-app.example/data/video.xml");            
            
            SAXReader saxReader = createReader();
            
            Document doc= saxReader.read(url);
            System.out.println(doc.toString());  
            doc.setXMLEncoding("utf-8");
            Element rootElement = doc.getRootElement();         
            
            videoUrlInformation.setVideoUrlCn(rootElement.elementText("videoUrlCn"));
            videoUrlInformation.setVideoUrlEn(rootElement.elementText("videoUrlEn"));
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoUrlInformation;
	}



	
	/**
	 * Checks existence only, so a directory with the file's name also counts as present.
	 */
	private boolean fileExist() {
		boolean fileFlag = false;
		
		String filePathName = filePath + "/" + fileName;
		
		File file = new File(filePathName);
		if (file.exists())
			fileFlag = true;
		return fileFlag;
	}
	
	
	/**
	 * 获取XML文件内容
	 * 

	 * @return XML文件内容
	 */
	public Document getXmlFile() {
		// When the file is absent or parsing fails, the previous document field is returned
		// unchanged, which may be null or a tree from an earlier read.
		if (fileExist()) {
			SAXReader reader = createReader();
			try {
				document = reader.read(new File(filePath + "/" + fileName));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return document;
	}
	
	public static int getOffset(){
	    return -36;
	}
	/**
	 * Merges the given records into the stored ones keyed by createTime and rewrites the file only
	 * if something changed; it returns true also when nothing needed writing, and false only after
	 * an exception.
	 */
	public boolean saveCalcRecord(List<XmlCalcRecord> calcRecords) {
		boolean isSuccessed = false;
		try {
			boolean isChanged=false;
			boolean isAdded=false;
			// A null result here makes the reverse below throw, so the method returns false
			// without writing.
			List<XmlCalcRecord> oldRecords=getCalcRecords();
			// getCalcRecords 返回倒序，恢复文件中的顺序再写回
			Collections.reverse(oldRecords);
			for(XmlCalcRecord newRecord: calcRecords){
				boolean isOk=false;
				for(XmlCalcRecord oldRecord: oldRecords){					
					if(newRecord.getCreateTime().equals(oldRecord.getCreateTime())){//以前就有
					    // Only a changed remark triggers an update, so a record whose savedText
					    // alone differs keeps the stored text; a null createTime or remark on a
					    // new record throws and aborts the save.
					    if(!newRecord.getRemark().equals(oldRecord.getRemark())){//发生过变化
    						oldRecord.setSavedText(newRecord.getSavedText());
    						oldRecord.setRemark(newRecord.getRemark());
    						isChanged=true;
					    }
						isOk=true;
					}					
				}
				// Records that match nothing are appended after all stored ones, in argument
				// order.
				if(!isOk){//以前没有,再添加一个
					oldRecords.add(newRecord);
					isAdded=true;
				}		
			}			
			
			if(isChanged||isAdded){
    			// Deleting first makes createCalcRecordXMLFile write a fresh empty calc_records
    			// root, so the rebuilt file holds exactly the merged list.
    			deleteFile(fileName);
    			//如果xml文件不存则创建xml文件
    			createCalcRecordXMLFile();
    			
    			getXmlFile();
    			Element rootElement = document.getRootElement();
    			
    			Element record;
    			for (Iterator it = oldRecords.iterator(); it.hasNext();){
    				XmlCalcRecord oneRecord = (XmlCalcRecord) it.next();
    						    				
    					record = DocumentHelper.createElement("calc_record");
    					// A null remark is written as an empty string, so it reads back as empty
    					// text.
    					if(oneRecord.getRemark()==null){
    						oneRecord.setRemark( "");					
    					}
    					record.addAttribute("createTime", oneRecord.getCreateTime());
    					record.addElement("savedText").setText(oneRecord.getSavedText());
    					record.addElement("remark").setText(oneRecord.getRemark());
    					rootElement.add(record);    					
    			}
    			
    			saveXMLFile(document);
			}
			isSuccessed = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isSuccessed;
	}
	
	/**
	 * 将列表中本地尚不存在(按code判断)的常量添加到XML文件
	 * 
	 * @param xmlConstants
	 *            XmlConstant 列表
	 * @return Boolean
	 */
	public boolean saveConstants(List<XmlConstant> xmlConstants) {
		// Existing codes are never updated, and duplicate codes within the argument are all
		// appended, since only stored codes are checked; the file is written only if an element
		// was added, but true is returned either way.
		boolean isSuccessed = false;
		try {
			boolean isChanged=false;
			createConstantXMLFile();			
			Document xmlFile=getXmlFile();
			
			Element rootElement = xmlFile.getRootElement();
			
			Element nx;
			boolean exist;
			XmlConstant xmlConstant;
			
			// getXmlConstants() 会重新读取 document, 新元素加在 xmlFile 上
			List<XmlConstant> currentXmlConstants=getXmlConstants();
			
			for (Iterator it = xmlConstants.iterator(); it.hasNext();){
				xmlConstant = (XmlConstant) it.next();
				exist = false;
				// If reading the stored constants failed, every given constant is treated as new.
				if(currentXmlConstants!=null){
				    for(XmlConstant currentXmlConstant:currentXmlConstants){				    
                        if(xmlConstant.getCode().equals(currentXmlConstant.getCode())){
                            exist = true;                           
                        }
				    }
				}
				if(!exist){
					nx = DocumentHelper.createElement("constant");
					nx.addAttribute("code", xmlConstant.getCode());
					nx.addElement("value").setText(xmlConstant.getValue());
					nx.addElement("remark").setText(xmlConstant.getRemark());
					rootElement.add(nx);
					isChanged=true;
				}
			}
			if(isChanged)
			saveXMLFile(xmlFile);
			isSuccessed = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isSuccessed;
	}
	
	/**
	 * Keyed by functionName like saveConstants by code: stored names are never overwritten, each
	 * duplicate and each saved name is printed, and the file is written only when something was
	 * added.
	 */
	public boolean saveFunctions(List<DefinedFunction> functions) {
	    boolean isSuccessed = false;
	    try {
	        boolean isChanged=false;
	        createFunctionXMLFile();            
	        Document xmlFile=getXmlFile();
	        
	        Element rootElement = xmlFile.getRootElement();
	        
	        Element nx;
	        boolean exist;
	        
	        // getFunctions() 会重新读取 document, 新元素加在 xmlFile 上
	        List<DefinedFunction> currentfunctions=getFunctions();
	        
	        for (Iterator it =functions.iterator(); it.hasNext();){
	            DefinedFunction function = (DefinedFunction) it.next();
	            exist = false;
	            if(currentfunctions!=null){
	                for(DefinedFunction currentfunction:currentfunctions){                  
	                    if(function.getFunctionName().equals(currentfunction.getFunctionName())){
	                        System.out.println("重复的函数："+currentfunction.getFunctionName());
	                        exist = true;                           
	                    }
	                }                   
	            }
	            if(!exist){
	               
	                System.out.println("保存的函数："+function.getFunctionName());
	                nx = DocumentHelper.createElement("function");
	                nx.addAttribute("functionName", function.getFunctionName());	               
	                nx.addElement("expression").setText(function.getExpression());
	                nx.addElement("remark").setText(function.getRemark());
	                rootElement.add(nx);
	                isChanged=true;
	            }
	        }
	        if(isChanged)
	        saveXMLFile(xmlFile);
	        isSuccessed = true;
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	    return isSuccessed;
	}


    /**
     * Merges by createTime like saveCalcRecord, but a stored text is updated only when
     * modifiedTime differs, and then its name, text and remark are copied as well.
     */
    public boolean saveTexts(List<XmlText> texts) {
        boolean isSuccessed = false;
        try {
            boolean isChanged=false;
            boolean isAdded=false;
            List<XmlText> oldTexts=getTexts();
            // getTexts 返回倒序，恢复文件中的顺序再写回
            Collections.reverse(oldTexts);
            for(XmlText newText: texts){
                boolean isOk=false;
                for(XmlText oldText: oldTexts){                 
                    if(newText.getCreateTime().equals(oldText.getCreateTime())){//以前就有
                        // A null modifiedTime on an incoming text that matches a stored one
                        // throws, and the method returns false; a stored null against a non-null
                        // incoming value counts as an edit.
                        if(!newText.getModifiedTime().equals(oldText.getModifiedTime())){//发生过编辑
                            oldText.setModifiedTime(newText.getModifiedTime());
                            oldText.setName(newText.getName());
                            oldText.setSavedText(newText.getSavedText());
                            oldText.setRemark(newText.getRemark());                         
                            isChanged=true;
                        }
                        isOk=true;
                    }                   
                }
                if(!isOk){//以前没有,再添加一个
                    oldTexts.add(newText);
                    isAdded=true;
                }       
            }           
            
            if(isChanged||isAdded){
                deleteFile(fileName);
                //如果xml文件不存则创建xml文件
                createTextXMLFile();
                
                getXmlFile();
                Element rootElement = document.getRootElement();                               
                
                Element record;
                for (Iterator it = oldTexts.iterator(); it.hasNext();){
                    XmlText oneRecord = (XmlText) it.next();
                                                    
                        record = DocumentHelper.createElement("text");
                        // A null modifiedTime is written as an empty attribute, so it reads back
                        // as an empty string rather than null.
                        if(oneRecord.getModifiedTime()==null){
                            oneRecord.setModifiedTime("");                  
                        }
                        record.addAttribute("createTime", oneRecord.getCreateTime());
                        record.addAttribute("modifiedTime", oneRecord.getModifiedTime());
                        record.addElement("name").setText(oneRecord.getName());
                        record.addElement("savedText").setText(oneRecord.getSavedText());
                        record.addElement("remark").setText(oneRecord.getRemark());
                        
                        rootElement.add(record);                            
                }
                
                saveXMLFile(document);
            }
            isSuccessed = true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isSuccessed;
    }
	
	/**
	 * 存储currencyList到XML文件
	 * 

	 * @param currencyList
	 * @param timeStamp
	 */
	public void saveCurrencyList(List<Currency> currencyList,String timeStamp) {
		// Replaces the whole currency file: delete it, recreate an empty currencies root, stamp
		// lastUpdateTime on the root, then add one currency element per entry; a null list still
		// writes a file holding just the timestamp.
		try {
			File currencyFile=new File(filePath+"/"+fileName );
			if(currencyFile.exists()){
				currencyFile.delete();
			}
			currencyFile.delete();
			
			//如果xml文件不存则创建xml文件
			createCurrencyMLFile();
			
			getXmlFile();
			Element rootElement = document.getRootElement();


			
			
			Element record;

			rootElement.addAttribute("lastUpdateTime", timeStamp);
			
			
			if (currencyList != null) {
				for (Iterator it = currencyList.iterator(); it.hasNext();) {
					Currency currency = (Currency) it.next();
	
					record = DocumentHelper.createElement("currency");
					record.addElement("code").setText(currency.getCode());
					record.addElement("exchangeRate").setText(currency.getExchangeRate());
					record.addElement("updateTime").setText(currency.getUpdateTime());
					rootElement.add(record);
				}
			}
			saveXMLFile(document);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes over the instance's file, indented and UTF-8, keeping text whitespace and escaping
	 * special characters; the stream is closed even when writing fails, and the IOException is
	 * rethrown so the callers' catch blocks report failure.
	 */
	private void saveXMLFile(Document document) throws IOException {
		try (OutputStream out = new FileOutputStream(new File(filePath + "/" + fileName))) {
			OutputFormat format = OutputFormat.createPrettyPrint();
			// 设置编码 指定xml文件的编码为utf-8，字节按此编码写出
			format.setEncoding("utf-8");
			/** 是否删除字符串前后多余的空格 */
			format.setTrimText(false);
			XMLWriter writer = new XMLWriter(out, format);
			writer.setEscapeText(true);// 设置xml转义字符
			writer.write(document);
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			// 写入失败时调用者返回失败
			throw ex;
		}
	}

}
