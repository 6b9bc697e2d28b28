/*
 * Shows a fixed list of questions and answers, held in code, in a vertical list. onCreate wires
 * the back button and title, then builds the list once through getList and hands it to FaqAdapter.
 * Nothing is fetched or refreshed afterwards. Each entry carries a section heading, a question and
 * an answer. The heading text is given only on the first entry of each section, so the order of
 * the add calls decides which section a question falls under.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.miretra.Adapters.FaqAdapter
import com.miretra.ApiClient.ApiResponseModels.FAQModel
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_f_a_q.*

class FAQActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_f_a_q)

        imgBack.setOnClickListener { finish() }
        txtPageTitle.text = "Frequently Asked Questions"

        setRecycleViewAdapter()
    }

    // The list is built fresh on every onCreate, so a recreated activity rebuilds it from code
    // rather than restoring earlier state.
    private fun setRecycleViewAdapter() {
        val adapter = FaqAdapter(getList()) { position: Int ->

        }

        recycleViewfaq.adapter = adapter
        recycleViewfaq.layoutManager = LinearLayoutManager(this)
    }

    // Builds and returns a new list of 28 entries in five sections. Each section opens with the
    // one entry whose first argument is non-blank, and the entries after it with a blank first
    // argument continue it. To insert a question into a section, add it between that section's
    // opener and the next opener.
    private fun getList(): ArrayList<FAQModel> {
        var tmpList = ArrayList<FAQModel>()
        // Opens the first section, on signing up. The six entries after it, with a blank heading,
        // belong to the same section.
        tmpList.add(FAQModel("Signing up and Registration", "Do not receive OTP ?", "Please check if your app is due for an update via Google play store or AppStore. If not , Please call us on 1800-555-0199 or  Go to Live Chat option available under Menu Bar."))
        tmpList.add(FAQModel("", "What is registration?", "Registration is when the customer ID is created using the customer’s mobile number and validated by the customer through an OTP."))
        tmpList.add(FAQModel("", "How do I avail Daily Fresh Dairy’s service?", "You need to be under the registered society where Daily Fresh Dairy currently service. If your apartment/society is not listed, worry not; you can reach out to our customer care and we will help you out to list your apartment/society. Once your apartment/society is listed with us, we are happy to start Daily Fresh Dairy service. Once done, you can download the Daily Fresh Dairy app, register and fill in your address and recharge the Daily Fresh Dairy wallet to your desired value. Voila! You’re ready to order from us. Now you can search for the items that you would like to purchase and place the order as ‘Buy Once’ or ‘Subscribe’. For subscription items, you can simply set an order frequency Eg: Daily/Alternate Day/Every 3 Days/Weekly/Monthly and place your order before 10:00 PM every day and get all your items freshly delivered the next day by 7:00 AM every day. We look forward to serving you."))
        tmpList.add(FAQModel("", "Are there any charges for registration?", "No. Registration on Daily Fresh Dairy is absolutely free."))
        tmpList.add(FAQModel("", "Do I have to necessarily register to shop on Daily Fresh Dairy?", "Yes, you need to be registered in order to shop on Daily Fresh Dairy."))
        tmpList.add(FAQModel("", "Can I have multiple address under one contact number?", "No you cannot. One email address and one contact phone number at a time can only be associated with one Daily Fresh Dairy account."))
        tmpList.add(FAQModel("", "What happens if my address changes or if I shift to another location?", "Go to settings and update the new address and you can continue to shop with us if your new address is listed with us."))
        // Opens the second section. It covers subscribing, viewing orders, buying once, changing
        // subscriptions, cancelling, frequency and minimum order, seven entries in all including
        // this one.
        tmpList.add(FAQModel("Order process and modifications", "How do I subscribe?", "You can subscribe to our services by choosing products under the subscribe menu. Please choose your frequency i.e (daily, alternate, once in 3 days, weekly, monthly) time slot and set your start date while subscribing to a product. And if you are out on a vacation, you can simply pause the subscription service till you are back and resume your subscription! For the payment, you need to recharge on a prepaid basis."))
        tmpList.add(FAQModel("", "Where do I see my orders?", "You can go to the ‘Order Calendar’ section to have a look at all the products received in the past and planned for the future. It will have details of all your Subscription and Buy Once products listed."))
        tmpList.add(FAQModel("", "What is ‘Buy Once’?", "You can quickly select an item from the list and ‘Buy Once’. For Eg: If you’re running out of Milk, then you can ‘Buy Once’ as and when required. Payments will be via Daily Fresh Dairy wallet only. You can use the ‘Buy Once’ option to purchase for all range of products. No minimum quantity purchase."))
        tmpList.add(FAQModel("", "How do I modify/update my subscription?", "You can go to the 'My Subscriptions' section by clicking menu icon in the app and select the subscription you would like to change. You can delete, change the schedule or pause the subscription.Any modifications were done before 10:00 PM will be applicable for next day 7:00 AM delivery."))
        tmpList.add(FAQModel("", "Is there a cancellation fee if I cancel my order?", "No, there is no cancellation fee and you will not be able to cancel an order after the cut-off time of 06:00 PM for the all orders. You need to cancel or change your order before 06:00 PM on a particular day to capture the changes."))
        tmpList.add(FAQModel("", "What is frequency?", "Frequency is the intervals at which you want to receive the subscribed products. E.g. - We will deliver the product every second day if you select the 'Alternate Day' frequency."))
        tmpList.add(FAQModel("", "Is there any minimum order?", "There is no minimum order in Daily Fresh Dairy."))
        // Opens the third section, on delivery. It has five entries in all, ending with the
        // delivery method question.
        tmpList.add(FAQModel("Delivery and timings", "Do you do same day delivery and what are the delivery timings?", "You need to place your order before 10:00 PM the previous day and we do next day morning delivery before 7:00 AM."))
        // The answer contains \n escapes, so it renders on several lines and ends with a trailing
        // line break.
        tmpList.add(FAQModel("", "Which areas do you deliver?", "Currently we serve only to the listed building/apartment/societies in the Daily Fresh Dairy App. Select your society first from the list on our APP to avail our service. \nIf you do not find your society listed from the listed areas, let us know in app function or by emailing us at Daily Fresh Dairy - support@dailyfresh.example. We will inform you when our services will start in your society.\n"))
        tmpList.add(FAQModel("", "What if the product is missing/damaged?", "Please inform our customer care team  before 9.30 AM same day by raising the request from “Order Calendar “, in case you have not received your product or if it is damaged. We will be happy to replace/return as appropriate."))
        tmpList.add(FAQModel("", "How do you confirm the delivery?", "We send an automated message to you on App notification to confirm the delivery. If you have not received the product but receive the message, please inform the customer care by chat/mail for us to take appropriate action."))
        tmpList.add(FAQModel("", "What is your delivery method?", "We provide a Daily Fresh Dairy’s fresh-lock bag to be hung on the door. Our delivery executive will deliver all your orders into that bag and ring the bell based on your permission method selected in the App. Any return issues about delivery will be handled our customer care team."))
        // Opens the fourth section, on payments and charges. It has six entries, ending with the
        // GST entry.
        tmpList.add(FAQModel("Payments and service charge", "Do you charge any service/delivery fee?", "We charge a delivery fee in form of service charge. When you subscribe (periodic commitment) to a product, the service charge is Re. 1/- per delivery slot. For Buy Once also the delivery charge is Re. 1/- per delivery slot."))
        tmpList.add(FAQModel("", "How do I know the amount to recharge my Daily Fresh Dairy wallet?", "Now let’s get you started right away! You can recharge your Daily Fresh Dairy wallet to your desired amount OR You can calculate your monthly bill from the 'Billing History' section and use it to calculate how much you want to recharge. Just go Profile>Wallet Balance>Add Money payment section and choose your payment method and recharge your wallet. You are all set and good to go! Your current balance will be reflected in 'Wallet Balance section’"))
        tmpList.add(FAQModel("", "Where do I see my recharge details?", "You can view all recharge details by going to ‘Profile>Wallet>Recharge History’."))
        tmpList.add(FAQModel("", "What are all the payments modes available?", "You can pay online using debit card/net banking, UPI"))
        tmpList.add(FAQModel("", "Refund Policy", "Daily Fresh Dairy will refund for any undelivered items the same day before 10:00 PM."))
        // The answer's worked example splits 18 percent into 9 percent state and 9 percent central
        // tax and applies it to a 30-rupee monthly service charge: 0.18 × 30 = 5.40.
        tmpList.add(FAQModel("", "GST Charges", "As per government rules, we are required to levy GST charges for our services. For your clarity, we have provided an explanation and an example.\nSGST 9% and CGST 9% = Total GST charge of 18%. This will be charged to each of our customers at the end of every month.\nThis is a charge of 18% on their service charge for the month.\nE.g. November month total service charge = Rs. 30/-\nTherefore, GST charge = 0.18 X 30 = Rs 5.40/-\n"))
        // Opens the last section, with three contact and feedback entries. An entry appended at
        // the end with a blank heading would be grouped under it.
        tmpList.add(FAQModel("Customer Care", "How do I contact you?", "You can reach us via email at Daily Fresh Dairy support@dailyfresh.example or by calling our customer care hotline number 1800-555-0199 or by Live Support Chat from within the app."))
        tmpList.add(FAQModel("", "What are your customer care timings?", "Live support line, Chat and Customer Care queries response timing is from 9:00 AM to 5:00 PM  every day."))
        tmpList.add(FAQModel("", "I’d like to suggest some products. Who do I contact?", "If you are unable to find a product that you would like to shop for, please write to us at support@dailyfresh.example  and we will try our best to make the product available to you"))
        return tmpList
    }


}
