package com.quavivio.fitroid.utilities;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class DecodeRegCode {
	
	private String userSeed;
	private boolean debug;
	private String name;
	private String email;
	private String seedCombo;
	private int seedLength;
	private int seq;
	private int base;
	private String scrambleOrder;
	private String regFormat;
	private String checkDigit;
	private int hotSyncLength;
	private String hotSyncId;
	private String baseMap;
	private String regDate;
	private String RegCode;
	private int constMax;
	private Hashtable baseTable;
	private Hashtable reverseBaseTable;
	private String constantValue;
	private String sequenceNumber;
	private String BaseTenNumb;
	int[] seedInDecimal;
	private int seedSize;
	private int asciiDigit;
	private String arithmeticOps;
	private boolean mathOpsOK;
	private int seedMax=30;
	private int nameLength;
	private int emailLength;
	private boolean validCode=false;
	
	public DecodeRegCode(boolean debug, String configData){
		this.seq=3;
		this.constMax=3;
		this.debug=debug;
		this.init(configData);
	}
	
	
	private void init(String configData){
		Hashtable table=this.populateConfigParamTable(configData);
		this.initialize(table);
	}
	/**
	 * Initializes the DecodeRegCode with the data in the form of Hashtable.
	 * The values in the Hashtable are:
	 * Key = value
	 * SDLGTH = Length of the seed
	 * SEQL = Length of the sequence Number
	 * CONSTLGTH = constant length
	 * MATH = Arithmetic Operations
	 * ASCDIG= Number of digits representing an ascii Number
	 * SCRMBL= Order in which the number and/or digits should be rearranged
	 * BASE= The base number
	 * BASEMAP= The values representing the corresponding numbers in a given base
	 * For example, if BASEMAP = HAKTNEDQ9M0318Y65PFCJX4WLG27UR, then 0=H, 1=A etc.
	 * REGFRMT=The format of a regcode
	 * E= Length of the Email
	 * N= Length of the Name
	 * H= Length of the HotSyncId
	 * @param table
	 */
	public void initialize(Hashtable table){
		if(debug)
			System.out.println(table);
		this.seedMax=Integer.parseInt((String)table.get("SDLGTH"));
		this.seq=Integer.parseInt((String)table.get("SEQL"));
		this.constMax=Integer.parseInt((String)table.get("CONSTLGTH"));
		this.arithmeticOps=(String)table.get("MATH");
		this.asciiDigit=Integer.parseInt((String)table.get("ASCDIG"));
		this.scrambleOrder=(String)table.get("SCRMBL");
		this.base=Integer.parseInt((String)table.get("BASE"));
		this.baseMap=(String)table.get("BASEMAP");
		this.regFormat=(String)table.get("REGFRMT");
		this.seedCombo=(String)table.get("COMBO");
		this.nameLength=Integer.parseInt((String)table.get("E"));
		this.emailLength=Integer.parseInt((String)table.get("N"));
		this.hotSyncLength=Integer.parseInt((String)table.get("H"));
		if(debug){
			System.out.println("The seed length is : " + this.seedMax);
			System.out.println("The sequence length is " + this.seq);
			System.out.println("The constant length is: " + this.constMax);
		}
		
		baseTable=new Hashtable();
		this.reverseBaseTable=new Hashtable();
		for(int i=0; i<this.base; i++){
			String key=Integer.toString(i);
			String value=String.valueOf(baseMap.charAt(i));
			baseTable.put(key,value);	
			reverseBaseTable.put(value, key);
		}
		if(debug)
			System.out.println("Base Table: " + baseTable + "\nReverse Table: "+ reverseBaseTable);
		
	}
	
	
	/**
	 * Given a registration code, this operation checks the format and parses it.
	 * If the ^ character is not found in the registration code format, then
	 * it is assumed that the last digit in the reg code is the check digit.
	 * Creates a StringBuffer object from the registration code by looping through a regcode's actual length.
	 * At any given character position P from 1 to n (and n being the length of regcode), 
	 * the character in the regcode is at position P is added to the StringBuffer object at P 
	 * if the # character is encountered in regcode format at position P.
	 * If string index out of bounds exception occurs, it means that 
	 * the rest of the characters till the end of the 	regcode code should be added
	 * to the StringBuffer object.
	 * If the [ character is encountered in regcode format at position P, it indicates
	 * that end of the actual code is encountered. Calls getTailEndOfRegCode operation
	 * to unformat the rest of the regcode by passing the format string and code string 
	 * to it. 
	 * At the end, RegCode instance variable is initialized with the registration code
	 * and the check digit, if encountered, is initialized with the corresponding string value.
	 * 
	 * @param regCode
	 */
	public void unformatRegCode(String regCode){
		if(debug)
			System.out.println("The formatted regcode is:" + regCode);
		boolean checkDigitFound=false;
		StringBuffer temp=new StringBuffer();
		int length=regCode.length();
		
		for(int i=0; i<length;i++){
			try{
		
				char value=regFormat.charAt(i);
				if(value=='#')
					temp.append(regCode.charAt(i));
				else if(value=='^'){
					checkDigitFound=true;
					checkDigit=String.valueOf(regCode.charAt(i));
				}
				else if(value=='['){
					String tempFormat=regFormat.substring(i, regFormat.length());
					String tempCode=regCode.substring(i, regCode.length());
					temp.append(getTailEndOfRegCode(tempFormat, tempCode));
					break;
				}
				
			}catch(StringIndexOutOfBoundsException outOfBoundException){
				temp.append(regCode.substring(i, length));
				break;
			}
		}
		RegCode=temp.toString();
		if(debug)
			System.out.println("Registraion code is"+ RegCode);
		if(!checkDigitFound){
			//Assume that the last digit in the reg code is the check digit
			String theCheckDigit=new StringBuilder().append(RegCode.charAt(RegCode.length()-1)).toString();
			RegCode=RegCode.substring(0, RegCode.length()-1);
			checkDigit=theCheckDigit;	
		}
		if(debug)
			System.out.println("The regcode is : " + RegCode + " and the check digit is " + checkDigit);
	}
	
	public String getTailEndOfRegCode(String tailEndRegFormat, String tailEndRegCode){		
		String regCodeFormat=tailEndRegFormat.replaceAll("\\[", "").replaceAll("\\]","");		
		System.out.println(regCodeFormat+ " "+tailEndRegCode);
		StringBuffer temp=new StringBuffer();
		int i=0;
		for(i=0; i<regCodeFormat.length(); i++){
			if(regCodeFormat.charAt(i)=='#'){
				try{
					temp.append(String.valueOf(tailEndRegCode.charAt(i)));
				}catch(StringIndexOutOfBoundsException s){
					break;
				}
			}
		}
		if(i<tailEndRegCode.length()){
			temp.append(tailEndRegCode.substring(i, tailEndRegCode.length()));
		}
		System.out.println(temp.toString());
		return temp.toString();
	}
	
	
	
	/**
	 * Calculates the check digit for the given reg code 
	 * @param code
	 */
	public void verifyCheckDigit(String code, String checkDigit){
		int value=0;
		int sequenceDigit=2;
		int sum=0;
		String stringValue=null;
		try{
		for(int i=code.length()-1; i>=0; i--){
			String digit=String.valueOf(code.charAt(i));
			stringValue=(String)reverseBaseTable.get(digit); //returns the corresponding value to the BaseMap.					
			if(debug)
				System.out.println("Digit: " + digit + "Value : "+ stringValue);
			value=Integer.parseInt(stringValue);
			int valueInDecimal=(value*(sequenceDigit));
			sum+=valueInDecimal;
			if(sequenceDigit==2)
				sequenceDigit=1;
			else
				sequenceDigit=2;				
		}		
		}catch(NumberFormatException e){
			System.out.println("Invalid reg code for the selected config Data");
			validCode=false;
			return;
		}
		
		
		int mod=sum%this.base;
		
		String checkD=(String)baseTable.get((new StringBuilder().append(mod)).toString());
		if(debug)
			System.out.println("The calculated check Digit is :"+checkD + " and that from regcode is:"
					+ checkDigit);
		
		if(checkD.equals(checkDigit)){
			validCode=true;
			if(debug)
				System.out.println("The check digit is verified.");
		}
		else {
			validCode=false;
		}
	}
	
	public boolean isRegCodeValid(){
		return this.validCode;
	}
	
	/**
	 * Converts the registration code into a numeric value using the base specified in
	 * the input parameter.
	 * At any given character position P in a registration code from 1 to n, 
	 * the base number (which is a decimal number) is raised to power P. This shall be
	 * referred to as the Position Weight Itself. After determining the position number,
	 * the character represented by the character at P is converted to decimal. The Position Weight at 
	 * P is multiplied by the decimal value corresponding to the character at P. 
	 * At the end of the iteration a value is obtained. These individual values for every position
	 * are added to the sum of all previous values in every iteration. 
	 * The total value obtained at the end of the iteration is the decimal equivalent of the 
	 * registration code.
	 * The value is assigned to the instance variable BaseTenNumb. 
	 *
	 */
	public void convertToBaseTen(){
		int length=this.RegCode.length();
		//Convert the regcode to a numeric value
		String sum="0";
		String base=String.valueOf(this.base);
		for(int i=length-1,j=0; j<length;j++,i--){
			String exp=BigIntArithmetic.pow(base, j); //raise the base # to the jth power
			
			String value=this.RegCode.charAt(i)+"";
			value=(String)this.reverseBaseTable.get(value);
			String product=BigIntArithmetic.multiply(exp,value);
			sum=BigIntArithmetic.add(sum,product);
		}
		if(debug)
			System.out.println("The number after converting to base ten is" + sum);
		this.BaseTenNumb=sum;
	}
	
	/**
	 * Performs a digit by digit program with the ascii text of seed found in the decimal number
	 */
	public void unDoArithmeticOps(){
		int[] seedInDecimal=null;
		if(this.asciiDigit==2){
			if(this.BaseTenNumb.length()%2!=0)
				BaseTenNumb="0"+BaseTenNumb;
			seedInDecimal=new int[BaseTenNumb.length()/2];
			
		}
		else if(this.asciiDigit==3){
			if(this.BaseTenNumb.length()%3!=0)
				BaseTenNumb="0"+BaseTenNumb;
			seedInDecimal=new int[BaseTenNumb.length()/(this.asciiDigit)];
		}
		
		int sIndex=0;
		int eIndex=this.asciiDigit;
		
		int i;
		this.seedSize=0;
		for(i=0; i<seedInDecimal.length; i++){
			seedInDecimal[i]=Integer.parseInt(BaseTenNumb.substring(sIndex, eIndex));
			seedSize++;
			sIndex=eIndex;
			eIndex=eIndex+this.asciiDigit;
			if(this.debug){
				if(i==0)
					System.out.print("The decimal number is: ");
				System.out.print(seedInDecimal[i] + " ");
			}
		}
		this.seedInDecimal=seedInDecimal;
		
		
		if(this.debug)
			System.out.println("The arithmetic ops are."+this.arithmeticOps);
		
		
		this.replaceAll(this.arithmeticOps, ",,", "");
		StringTokenizer st= new StringTokenizer(this.arithmeticOps, ",");
		int j=0;
		int numberOfDigits=0;
		while(st.hasMoreTokens()){
			String token=st.nextToken();
			numberOfDigits++;
			int  operand=0;
			try{
				operand=Integer.parseInt(token.substring(0, token.length()-1));
			}catch(Exception e){
				//Error creating operand
			}
			char operation=token.charAt((token.length()-1));
			if(debug){
				System.out.println("The token is :"+ token + "operation is"+operation + "operand is" + operand);
			}
			switch(operation){
				case ('A'):
					seedInDecimal[j]=seedInDecimal[j]-operand;
					break;
				case ('S'):
					seedInDecimal[j]=seedInDecimal[j]+operand;
					break;
				case('R'):
					if(this.asciiDigit==3)
					{
						int a=seedInDecimal[j]/10;
						seedInDecimal[j]=a;
					}
					String rev=""+seedInDecimal[j]%10 + seedInDecimal[j]/10;
					seedInDecimal[j]=Integer.parseInt(rev);
					break;
				case('M'):					
					seedInDecimal[j]=seedInDecimal[j]/operand;					
					break;
				default:
			}
			if(debug){
				System.out.println(seedInDecimal[j] + " : " + (char)seedInDecimal[j]);
			}
			j++;
		}
		if(debug)
			for( i=0; i<seedInDecimal.length; i++){
			System.out.print(seedInDecimal[i]+" ");
		}
		if(seedSize!=numberOfDigits){
			this.mathOpsOK=false;
		}
		else
			this.mathOpsOK=true;
					
	}
	
	private String replaceAll(String string, String pattern, String replacePattern){
		
		
		StringBuffer stringBuf=new StringBuffer();
		StringTokenizer st= new StringTokenizer(string, pattern);
		while(st.hasMoreTokens()){
			String token=st.nextToken();
			stringBuf.append(token);
			stringBuf.append(replacePattern);
	
		}
		return stringBuf.toString();
		
	}
	/**
	 * Unscramble the seed
	 */
	public void unScrambleSeed(){
		
		char[] seed= new char[this.seedMax];
		char[] constant=new char[this.constMax];
		char[] sequenceNumber=new char[this.seq];
		char[] date=new char[4];
		

		StringBuffer b=new StringBuffer();
		StringTokenizer st= new StringTokenizer(this.scrambleOrder, ",,");
		int i=0;
	
		while(st.hasMoreTokens()){

			try{
				String token=st.nextToken();
				String var= token.substring(0, 1);
				b.append(String.valueOf((char)this.seedInDecimal[i]));
	
				String index=token.substring(1, token.length());
				int s= Integer.parseInt(index);
			
				if(var.equals("U"))
					seed[s]=(char)this.seedInDecimal[i];
				else if(var.equals("C"))
					constant[s]=(char)this.seedInDecimal[i];
				else if(var.equals("S"))
					sequenceNumber[s]=(char)this.seedInDecimal[i];
				else if(var.equals("D"))
					date[s]=(char)this.seedInDecimal[i];
			}catch(NullPointerException e){}
			i++;
		}
	
		if(i==this.seedSize ){
	
			this.userSeed=new String(seed);
			this.constantValue=new String(constant);
			this.sequenceNumber=new String(sequenceNumber);
			String theDate=new String(date);
			String formattedDate=this.getFormattedDate(theDate);
			this.regDate=formattedDate;
			if(debug){
				System.out.println("\nThe scrambled SEED was :" + b.toString());
				System.out.println("\nUser seed :" + new String(seed));
				System.out.println("Constant: " +new String(constant));
				System.out.println("Sequence :" + new String(sequenceNumber));
				System.out.println("Date :" + formattedDate);
			}
		}
		
	}
	
	public String getFormattedDate(String theDate){
		Calendar calendar = new GregorianCalendar();
		int tempYear = calendar.get(Calendar.YEAR);
		String dayDigits=theDate.substring(0, theDate.length()-1);
		int day=Integer.parseInt(dayDigits);
		String finalTempYear=String.valueOf((tempYear-2000)/10);
		String finalYearDigitFromRegCode=String.valueOf(theDate.charAt((3)));
		tempYear=Integer.parseInt("20"+finalTempYear+finalYearDigitFromRegCode);
		
		if(this.debug)
			System.out.println("The year is :" + tempYear + " and day of the year is "+ day);
		
		calendar.set(Calendar.DAY_OF_YEAR, day);
		calendar.set(Calendar.YEAR, tempYear);
		Date theDate2=calendar.getTime();
		DateFormat dateFormat=DateFormat.getDateInstance();
		String aformat=dateFormat.format(theDate2);
		if(this.debug)
			System.out.println("The formatted date is:"+aformat);
		return aformat;
	}
	
	public void decode(String regCode){
		this.unformatRegCode(regCode); //Unformat the reg code
		this.verifyCheckDigit(this.RegCode, this.checkDigit);
		if(this.isRegCodeValid()){
			this.convertToBaseTen();
			this.unDoArithmeticOps();
			if(mathOpsOK)
				this.unScrambleSeed();
		}		
	}
	
	public String getUserSeed(){
		return this.userSeed;
	}
	
	public String getConstant(){
		return this.constantValue;
	}
	public String getSequenceNumber(){
		return this.sequenceNumber;
	}
	
	public String getRegDate(){
		return this.regDate;
	}

	public Hashtable populateConfigParamTable(String configData){
		
		Hashtable table= new Hashtable();
		StringTokenizer st=new StringTokenizer(configData, "%");	
		if(debug)
			System.out.println(configData);
		while(st.hasMoreTokens()){
			try{
				String token=st.nextToken();
				int indexPos=token.indexOf(':');
				String key=token.substring(0, indexPos);
				String value=token.substring(indexPos+1, token.length());
				try{
					if(value.equals(null))
						return table;
					if(value.equals(""))
						return table;
				}catch(NullPointerException e1){
					break;
				}
				
				if(debug)
					System.out.println("The key is " + key + " The value is " + value);
				table.put(key, value);
			}catch(StringIndexOutOfBoundsException error){
				System.out.println(error);
			}
			
		}
		return table;
	  }


	public String getEmail() {
		return email;
	}


	public void setEmail(String email) {
		this.email = email;
	}


	public String getHotSyncId() {
		return hotSyncId;
	}


	public void setHotSyncId(String hotSyncId) {
		this.hotSyncId = hotSyncId;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}

	public String createUserSeed(){
		String originalUserSeed=null;
		if(this.seedCombo.equals("ee"))
			originalUserSeed=this.email;
		else if(this.seedCombo.equals("en")||this.seedCombo.equals("ne")){
			if(this.seedCombo.equals("en"))
				originalUserSeed=this.email+" "+this.name;
			else
				originalUserSeed=this.name+" "+this.email;
		}
		else if(this.seedCombo.equals("nn"))
			originalUserSeed=this.name;
		else if(this.seedCombo.equals("hs"))
			originalUserSeed=this.hotSyncId;
		char[] userSeed=buildUserSeed(originalUserSeed);
		System.out.println(new String(userSeed));
		return new String(userSeed);
	}
	
	private char[] buildUserSeed(String seed){
		char[] userSeed= new char[this.seedMax];
		String temp=seed.toUpperCase();
		
		for(int i=0;i<userSeed.length;){
			int start=i;
			for(int j=0; j<temp.length();j++){
				char n=temp.charAt(j);
				if(((n>=48) &&(n<=57))||((n>=65)&&(n<=90))){
					if((i<userSeed.length)){
						userSeed[i]=n;
						i++;
					}
				}			
			}
			// No letters or digits to repeat, so the seed cannot be filled further
			if(i==start)
				break;
		}
		return userSeed;
	}
	
public boolean isRegCodeValidated(){
	boolean validatePass=false;
	String seedFromData=this.createUserSeed();
	if(seedFromData.equals(this.userSeed))
		validatePass=true;
	return validatePass;
}
	
	
	public static void main(String args[]){
	
	String regCode="PROD-CE0NYL-QER3H-5XE9L-M80C7-EC";
	String configData="SUPPLIERID:supplier_test%E:1%N:1%H:1%COMBO:ee%SDLGTH:10%CONSTLGTH:1%CONSTVAL:F%SEQL:1%ALTTEXT:Contact contact@vendor.example to obtain your registration code%SCRMBL:D1,,D0,,C0,,U8,,U5,,U3,,U2,,S0,,U9,,U6,,U4,,D2,,U1,,D3,,U0,,U7,,%ASCDIG:2%MATH:R,,R,,R,,R,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,0A,,%BASE:30%BASEMAP:HAKTNEDQ9M0318Y65PFCJX4WLG27UR%REGFRMT:PROD-^#####-#####-#####-#####-##[-#]";
	
	DecodeRegCode dcode=new DecodeRegCode(false,configData);
	
	
	dcode.decode(regCode);
	System.out.println("The User seed is :"+dcode.getUserSeed());
	System.out.println("The constant value is   :"+dcode.getConstant());
	System.out.println("The sequence number: " + dcode.getSequenceNumber());
	System.out.println("The registration code date is :" + dcode.getRegDate());
	
	dcode.setEmail("user@mail.example");
	
	if(dcode.isRegCodeValidated())
			System.out.println("Seed validated");	
	
	}	
}
