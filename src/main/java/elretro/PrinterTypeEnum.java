/*
 * Output modes with codes 1 to 3; Printer renders text for texto and a PDF for grafico and email,
 * mailing the latter.
 */
package elretro;

public enum PrinterTypeEnum {
	texto (1),
	grafico (2),
	email (3);
	
	private Integer value;
	
	PrinterTypeEnum(Integer value){
		this.value = value;
	}
	
	public Integer toInt(){
		return value;
	}
	
	public PrinterTypeEnum fromInt(Integer value){
		if (value== null){
			return null;
		}else{
			switch(value){
			case 1: return texto;
			case 2: return grafico;
			case 3: return email;
			default: return null;
			}
		}
	}
	
	/**
	 * Returns a display label instead of the constant name.
	 */
	public String toString(){
		switch (this){
		case texto:
			return "Texto - CalimaDesk";
		case grafico:
			return "Gráfico - PDF";
		case email:
			return "E-mail - PDF";	
		default:
			return "";
		}
	}
}
