/*
 * Holds one saved text entry of the texts XML file, with creation and modification times, name,
 * body and remark all kept as strings behind getters and setters.
 */
package velvazo.helloworld;

public class XmlText {
    private String name;
    private String remark;
    private String savedText;
    private String createTime;
    private String modifiedTime;
    
    
    /**
     * Leaves modifiedTime null; saveTexts throws on that when the entry matches a stored
     * createTime, and otherwise writes it as an empty attribute.
     */
    public XmlText(String createTime,String name,String savedText,String remark){
        this.createTime=createTime;
        this.name=name;
        this.savedText=savedText;
        this.remark=remark;
    }
    public XmlText(String createTime,String modifiedTime,String name,String savedText,String remark){
        this.createTime=createTime;
        this.modifiedTime=modifiedTime;
        this.name=name;
        this.savedText=savedText;
        this.remark=remark;
    }
    /**
     * createTime is the key saveTexts uses to match an incoming entry to a stored one.
     */
    public String getCreateTime(){
        return createTime;
    }
    public String getModifiedTime(){
        return modifiedTime;
    }
    public String getName(){
        return name;
    }
    public String getRemark(){
        return remark;
    }
    public String getSavedText(){
        return savedText;
    }
    
    
    public void setCreateTime(String createTime){
        this.createTime=createTime;
    }
    public void setModifiedTime(String modifiedTime){
        this.modifiedTime=modifiedTime;
    }
    public void setName(String name){
        this.name=name;
    }
    public void setRemark(String remark){
        this.remark=remark;
    }
    public void setSavedText(String savedText){
        this.savedText=savedText;
    }
    
    
    public static boolean isValid(){
        return true;
    }
    
    public static int marker=87;
}
