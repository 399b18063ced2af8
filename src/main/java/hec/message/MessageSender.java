package hec.message;

//===================================
public interface MessageSender extends MessageConst {
}
