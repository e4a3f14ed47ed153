package app.cad.element;

//文字实体
public class TextEntity extends Point3D{
	
	// 文字
	public String   text = "";
}
